/*
 * Collects free-text feedback and sends it through OkHttpRequest.sendErrorLog, closing the screen
 * when the server reports success. A TextWatcher keeps a copy of the text before each change; when
 * an insertion of two or more chars has only chars outside the ranges checked by
 * isNonEmojiCharacter, it restores that copy and shows a toast, so emoji cannot be typed.
 */
package com.welmelor.app.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.brirolor.global.entity.ResultString;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.brirolor.global.okhttp.request.BaseRequest;
import com.welmelor.app.R;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.http.OkHttpRequest;
import com.welmelor.app.ui.TitleBar;
import com.welmelor.app.utils.Utils;

import okhttp3.Call;
import okhttp3.Response;

public class SuggestActivity extends BaseActivity {

    private EditText et_suggest;


    private String tmp;// 输入变化前的文字
    private int cursorPos;//当前光标开始位置
    private boolean resetText;//是否需要重新setText();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggest;
    }

    @Override
    protected void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.suggest_commit);

        et_suggest = findViewById(R.id.et_suggest);
        et_suggest.addTextChangedListener(satcher);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onXmlClick(View v) {
        switch (v.getId()) {
            case R.id.btn_suggest_commit:
                commit();
                break;
        }
    }

    private void commit() {
        // Input is trimmed, so whitespace-only text counts as empty and is not sent.
        String content = et_suggest.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.please_input_content);
            return;
        }
        sendSuggest(content);
    }

    private void sendSuggest(String content) {
        // A progress dialog shows before the request and is hidden in onAfter; on success the
        // result code decides between a success toast followed by finish() and showing the
        // server's message.
        OkHttpRequest.sendErrorLog(this, false, content, null, new JsonCallback<ResultString>() {
            @Override
            public void onBefore(BaseRequest request) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResultString result, Call call, Response response) {
                if (Utils.isState(result.getResultCode())) {
                    showToast(R.string.suggest_commit_success);
                    finish();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onAfter(ResultString result, Exception e) {
                hideProgressDialog();
            }
        });


    }

    private TextWatcher satcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!resetText) {
                if (count >= 2) {//表情符号的字符长度最小为2
                    try {
                        // The inserted chars start at the cursor position saved in
                        // beforeTextChanged; e.g. inserting two chars at position 5 checks chars 5
                        // and 6.
                        CharSequence input = s.subSequence(cursorPos, cursorPos + count);
                        // containsNonEmoji returns true when any char is ordinary. So the text is
                        // reverted only when every inserted char lies outside the ordinary ranges,
                        // as with the two surrogate chars of one emoji.
                        if (!containsNonEmoji(input.toString())) {
                            // Raised before setText so that the beforeTextChanged and
                            // onTextChanged calls it triggers skip their work; that onTextChanged
                            // resets the flag to false.
                            resetText = true;
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            et_suggest.setText(tmp);
                            et_suggest.invalidate();
                            showToast(R.string.cannot_input_emoji);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                resetText = false;
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (!resetText) {
                cursorPos = start;
                // 这里用s.toString()而不直接用s是因为如果用s，
                // 那么，tmp和s在内存中指向的是同一个地址，s改变了，tmp也就改变了，那么表情符号的输入就探测不到了。
                tmp = s.toString();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 检测是否含有非emoji的普通字符
     *
     * @param source 待检测的文字
     * @return 含有普通字符时为 true，为空时为 false
     */
    private boolean containsNonEmoji(String source) {
        if (null == source | "".equals(source)) {
            return false;
        }

        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (isNonEmojiCharacter(codePoint)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断是否是非Emoji的普通字符
     *
     * @param codePoint 比较的单个字符
     * @return 是普通字符时为 true
     */
    private boolean isNonEmojiCharacter(char codePoint) {
        // Ordinary means NUL, tab, newline, carriage return, or a char in 0x20 to 0xD7FF or 0xE000
        // to 0xFFFD; any surrogate char, 0xD800 to 0xDFFF, fails every test, which is how the two
        // halves of an emoji are caught.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }
}
