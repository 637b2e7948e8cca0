/*
 * Checks under Robolectric that a TextViewIncludeImgButton built from a hand-made attribute set
 * inflates a layout holding an image view and a text view, and copies the textName attribute into
 * that text view.
 */
package com.velravan.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextViewIncludeImgButtonTest {

    @Test
    public void inflatesItsLayoutAndTakesTheTextAttribute() {
        // The attribute set holds only textName, so any text shown must come from it.
        TextViewIncludeImgButton button = new TextViewIncludeImgButton(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.textName, "开门").build());
        assertNotNull((ImageView) button.findViewById(R.id.textview_include_imageView));
        TextView text = (TextView) button.findViewById(R.id.textview_include_textView);
        assertEquals("开门", text.getText().toString());
    }
}
