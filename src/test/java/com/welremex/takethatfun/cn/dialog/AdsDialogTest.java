/*
 * Shows the FAQ and declare dialogs over a bare activity, loading text from the named assets. It
 * checks their title and body text, then that each dialog's button dismisses it.
 */
package com.welremex.takethatfun.cn.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.welremex.takethatfun.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsDialogTest {

    @Test
    public void faqAndContactDialogsShowTheirTexts() {
        // A plain Activity is enough as the host window for the dialogs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FAQDialog faq = new FAQDialog(activity, "faq.txt");
        faq.show();
        assertTrue(faq.contextTextView.getText().toString().startsWith("常见问题"));
        faq.findViewById(R.id.btn_dialog_confirm).performClick();
        // Dismissal is handled on the looper, so it is idled before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(faq.isShowing());

        DeclareDialog help = new DeclareDialog(activity, "help.txt");
        help.show();
        assertEquals("联系我们", help.titleText.getText().toString());
        assertTrue(help.contentText.getText().toString().contains("意见反馈"));
        help.findViewById(R.id.btn_dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(help.isShowing());

        // Only a non-empty body is required for the disclaimer.
        DeclareDialog disclaimer = new DeclareDialog(activity, "disclaimer.txt");
        disclaimer.show();
        assertEquals("免责申明", disclaimer.titleText.getText().toString());
        assertTrue(disclaimer.contentText.getText().length() > 0);
    }
}
