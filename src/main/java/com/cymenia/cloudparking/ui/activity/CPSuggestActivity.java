package com.cymenia.cloudparking.ui.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cymenia.cloudparking.R;

/**
 * <p>ClassName:com.cymenia.cloudparking.ui.activity. CPSuggestActivity</p>
 * <p>Description:意见和建议页 </p>
 */
public class CPSuggestActivity extends AppCompatActivity {
    //views
    private EditText et_suggest;
    //variables
    private int cursorPos;//此处光标的位置
    /**
     * This flag is true only while the text is being reverted. It makes the watcher skip the
     * change caused by its own setText.
     */
    private boolean resetText;//是否正在还原文本
    /**
     * Snapshot of the text before each user edit, used to undo an emoji insertion.
     */
    private String tmp;//过滤emoji之前，输入框存在的字符串

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpsuggest);

        initView();
    }

    /**
     * 初始化
     */
    private void initView(){
        // 设置头部标题
        TextView txt_title = (TextView) findViewById(R.id.txt_topBar_title);
        // The font must exist in assets, because createFromAsset throws a RuntimeException when it
        // cannot build the typeface.
        Typeface typeFace = Typeface.createFromAsset(this.getAssets(), "fonts/title_font.otf");
        txt_title.setTypeface(typeFace);
        //编辑框
        et_suggest = (EditText) findViewById(R.id.et_suggest);
        //监听emoji
        et_suggest.addTextChangedListener(satcher);
    }

    /**
     * 标题按钮点击
     */
    public void onClick(View v){
        switch (v.getId()){
            case R.id.imgBtn_topBar_back:
                finish();
                break;
            case R.id.btn_suggest:
                commitSuggest();
                break;
            default:
                break;
        }
    }

    /**
     * 提交用户输入的意见和建议
     */
    private void commitSuggest(){
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        //保证输入框不为空
        if(et_suggest.getText() != null & !"".equals(et_suggest.getText().toString())){
            //提交成功
            Toast.makeText(this,"提交成功！",Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this,"请先输入意见或建议！",Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * emoji表情改变监听
     */
    private TextWatcher satcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!resetText) {
                // The start of the change is where onTextChanged expects the inserted
                // text to start.
                cursorPos = start;
                // 这里用s.toString()而不直接用s是因为如果用s，
                // 那么，tmp和s在内存中指向的是同一个地址，s改变了，tmp也就改变了，那么表情过滤就失败了
                tmp = s.toString();
            }
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (!resetText) {
                try {
                    // Single-char inserts are never checked. For example, one emoji typed as a
                    // surrogate pair gives count 2; both halves lie in 0xD800–0xDFFF, so
                    // containsNonEmoji returns false and the text is reverted.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        // The insert starts at the saved change start, so the range lies within
                        // s. Any exception is caught, and the input is kept unfiltered.
                        CharSequence input = s.subSequence(cursorPos, cursorPos + count);
                        //不含普通字符即视为表情符号
                        if (!containsNonEmoji(input.toString())) {
                            // The flag is set before setText, because setText fires this watcher
                            // again at once. The nested call then only clears the flag.
                            resetText = true;
                            Toast.makeText(CPSuggestActivity.this, "暂不支持表情输入", Toast.LENGTH_SHORT).show();
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            et_suggest.setText(tmp);
                            et_suggest.invalidate();
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            } else {
                // The flag is cleared after the reverting change, so the next user edit is checked
                // again.
                resetText = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 检测是否含有非emoji的普通字符
     */
    public static boolean containsNonEmoji(String string) {
        // Null or empty gives false. The method returns true as soon as one char is in
        // isNonEmojiCharacter's ranges, so "a😀" is kept.
        if(null == string | "".equals(string)) return false;

        int len = string.length();
        for (int i = 0; i < len; i++) {
            char hs = string.charAt(i);
            if (isNonEmojiCharacter(hs)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断字符是否是非emoji的普通字符
     */
    private static boolean isNonEmojiCharacter(char codePoint) {
        // This is true for NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD; "a" (0x61) gives true.
        // A char never exceeds 0xFFFF, so the last range never matches. Surrogate halves and
        // 0xFFFE/0xFFFF give false.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
