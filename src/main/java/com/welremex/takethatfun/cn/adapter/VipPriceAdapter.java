/*
 * Binds membership price options into cards. The plan type picks the card background, the text
 * color and the period suffix. When the discounted price differs from the list price, the list
 * price is shown struck through next to a polygon discount badge; otherwise both are hidden.
 * formatPrice shows a price as a whole number when its fraction is small.
 */
package com.welremex.takethatfun.cn.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fm.commons.util.PixelUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.VipPriceItem;
import com.welremex.takethatfun.cn.view.PolygonImageView;

import common.media.base.app.effects.shape.PolygonShape;
import app.auth.AudioFormatChecker;

public class VipPriceAdapter extends BaseQuickAdapter<VipPriceItem, BaseViewHolder> {


    public VipPriceAdapter() {
        super(R.layout.vip_price_item);
    }

    @Override
    public void convert(BaseViewHolder helper, VipPriceItem item) {
        // Type 2 gets the colorful background with white text. Every other type, including unknown
        // ones, gets the highlighted background with black text.
        if (item.getVip_type() == 2) {
            helper.setBackgroundRes(R.id.label_group, R.drawable.btn_colorful_shadow_selector);
            helper.setTextColor(R.id.oprice_text, Color.WHITE);
            helper.setTextColor(R.id.nprice_text, Color.WHITE);

        } else {
            helper.setBackgroundRes(R.id.label_group, R.drawable.btn_high_light_shadow_selector);
            helper.setTextColor(R.id.oprice_text, Color.BLACK);
            helper.setTextColor(R.id.nprice_text, Color.BLACK);
        }

        // The floats are compared exactly, so any nonzero difference counts as a discount.
        // INVISIBLE keeps the hidden views' space in the card.
        if (item.getDiscount() == item.getPrice()) {
            helper.getView(R.id.discount_group).setVisibility(View.INVISIBLE);
            helper.setVisible(R.id.oprice_text, false);

        } else {
            helper.getView(R.id.discount_group).setVisibility(View.VISIBLE);
            helper.setVisible(R.id.oprice_text, true);
            helper.setVisible(R.id.nprice_text, true);
            // The list price gets a trailing space and then a strike-through flag. The flag is
            // ORed into the paint flags, so rebinding a recycled view just leaves it set.
            helper.setText(R.id.oprice_text, "￥" + formatPrice(item.getPrice()) + " ");

            ((TextView) helper.getView(R.id.oprice_text)).getPaint().setAntiAlias(true);
            ((TextView) helper.getView(R.id.oprice_text)).getPaint().setFlags(((TextView) helper.getView(R.id.oprice_text)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            helper.setText(R.id.discount_text, AudioFormatChecker.formatDiscount(item.getPrice(), item.getDiscount()));

            // The badge is rebuilt on every bind as a 10-vertex polygon with a white border of
            // width 1.
            PolygonImageView polygonImageView = helper.getView(R.id.poly_view);
            PolygonShape shape1 = new PolygonShape(0.8f, false);
            polygonImageView.setPolygonShape(shape1);
            polygonImageView.addBorder(1.0f, Color.WHITE);
            polygonImageView.setCornerRadius(2f);
            polygonImageView.setVertices(10);

        }

        // Types 1, 2 and 3 map to the month, year and permanent suffixes. Any other type shows the
        // price with no suffix.
        String priceDetails = "";
        if (item.getVip_type() == 1) {
            priceDetails = " / 月";
        }
        if (item.getVip_type() == 2) {
            priceDetails = " / 年";
        }

        if (item.getVip_type() == 3) {
            priceDetails = " / 永久购买";
        }
        // The discounted value is always shown as the current price, together with the period
        // suffix.
        helper.setText(R.id.nprice_text, " ￥" + formatPrice(item.getDiscount()) + priceDetails);

        LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.label_group);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        // Both margins come from PixelUtils.getWidthPixels with 150. The cast to
        // RelativeLayout.LayoutParams requires label_group to sit inside a RelativeLayout.
        params.leftMargin = PixelUtils.getWidthPixels(mContext, 150);
        params.rightMargin = PixelUtils.getWidthPixels(mContext, 150);
        linearLayout.setLayoutParams(params);
    }


    /**
     * Truncates toward zero and keeps only the whole part when the remaining fraction is at most
     * 0.1. For example, 12.0 gives "12", while 12.5 gives "12.5" because 0.5 exceeds 0.1.
     */
    private String formatPrice(float price) {
        int intPrice = (int) price;

        // 小数部分不超过 0.1 时按整数显示
        if ((price - intPrice) <= 0.1F) {
            return intPrice + "";
        }
        return price + "";
    }
}
