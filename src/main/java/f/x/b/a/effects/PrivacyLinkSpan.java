/*
 * Colours and handles clicks on a link in privacy text by comparing type with two keys. A match
 * with detailsKey opens the details screen with fileName "service", and a match with htmlKey opens
 * the HTML screen. detailsKey is checked first, so it wins when both keys are equal; a type
 * matching neither does nothing on click and keeps the default colour.
 */
package f.x.b.a.effects;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.welremex.takethatfun.cn.activities.PrivacyDetailsViewActivity;
import com.welremex.takethatfun.cn.activities.PrivacyHtmlViewActivity;

public class PrivacyLinkSpan extends ClickableSpan {

    public String htmlKey;
    public String detailsKey;
    public Context context;
    public String type;

    public PrivacyLinkSpan(Context context, String type, String htmlKey, String detailsKey) {
        this.htmlKey   = htmlKey;
        this.detailsKey = detailsKey;
        this.context   = context;
        this.type      = type;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // type must be non-null, since equals is called on it.
        if (type.equals(detailsKey)) {
            Intent intent = new Intent();
            intent.setClass(context, PrivacyDetailsViewActivity.class);
            intent.putExtra("fileName", "service");
            context.startActivity(intent);
        }
        else if (type.equals(htmlKey)) {
            Intent intent = new Intent(context, PrivacyHtmlViewActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The underline is removed for every span, matched or not.
        ds.setUnderlineText(false);
        if (type.equals(htmlKey) || type.equals(detailsKey)) {
            ds.setColor(Color.parseColor("#792323"));
        }
    }

}
