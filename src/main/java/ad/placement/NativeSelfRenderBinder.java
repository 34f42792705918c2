/*
 * Copies the title, description and call-to-action text of a native ad's material into the
 * matching views of an inflated self-render layout. It then records those same three views in the
 * prepare info, so the ad SDK can treat a tap on any of them as an ad click.
 */
package ad.placement;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.frostsowner.topon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the self-render layout (layout_native_self) from the ad material and registers its views
 * for clicks.
 */
public class NativeSelfRenderBinder {

    /**
     * The layout passed in must contain native_title, native_desc and native_cta; a missing id
     * gives null, and the setText calls below then fail with a NullPointerException.
     */
    public static void bind(Activity activity, ATNativeMaterial material, View selfRenderView, ATNativePrepareInfo prepareInfo) {
        TextView titleView = selfRenderView.findViewById(R.id.native_title);
        TextView descView = selfRenderView.findViewById(R.id.native_desc);
        TextView ctaView = selfRenderView.findViewById(R.id.native_cta);
        titleView.setText(material.getTitle());
        descView.setText(material.getDescriptionText());
        ctaView.setText(material.getCallToActionText());

        List<View> clickViews = new ArrayList<>();
        clickViews.add(titleView);
        clickViews.add(descView);
        clickViews.add(ctaView);
        prepareInfo.setTitleView(titleView);
        prepareInfo.setDescView(descView);
        prepareInfo.setCtaView(ctaView);
        prepareInfo.setClickViewList(clickViews);
    }
}
