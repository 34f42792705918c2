/*
 * Lets the user pick a crop aspect ratio for a frame from a row of option tiles. init inflates the
 * layout into the given root, wires the cancel, delete and confirm buttons, and builds one tile
 * per entry of the shared ratio list with the first tile selected. Tile clicks change only
 * cacheParams and the highlight. Confirm copies the chosen ratio into frameCropParams and hands it
 * to the edit listener, while cancel and delete just notify and close.
 */
package com.welremex.takethatfun.cn.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fm.commons.util.PixelUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.FrameCropParams;
import com.welremex.takethatfun.cn.domain.RatioItem;

import java.util.ArrayList;
import java.util.List;

public class FrameCropParamsDialog extends EditParamsDialog implements View.OnClickListener {

  /**
   * Static, so every instance shares these items, and setUpRatioList overwrites each item's index.
   * The first entry has both scale factors at 0 and is drawn as a square tile.
   */
  public static List<RatioItem> dataList = new ArrayList<>();
  public View container;
  public LinearLayout ratioList;
  public LinearLayout btnCancel;
  public LinearLayout btnDelete;
  public LinearLayout btnConfirm;
  public FrameCropParams frameCropParams;

  static {
    dataList.add(new RatioItem("自定义", 0f, 0f, false));
    dataList.add(new RatioItem("1:1", 1f, 1f, true));
    dataList.add(new RatioItem("3:4", 0.75f, 1f, true));
    dataList.add(new RatioItem("4:3", 1f, 0.75f, true));
    dataList.add(new RatioItem("16:9", 1f, 0.5625f, true));
    dataList.add(new RatioItem("9:16", 0.5625f, 1f, true));
    dataList.add(new RatioItem("2:1", 1f, 0.5f, true));
    dataList.add(new RatioItem("1:2", 0.5f, 1f, true));
  }

  public LayoutInflater inflater;
  /**
   * Holds the pending choice from tile clicks; frameCropParams receives it only on confirm, so
   * cancel leaves the last confirmed ratio untouched.
   */
  public FrameCropParams cacheParams;
  public RatioClickListener radioClick = new RatioClickListener();
  public TextView selectedTextView;

  public FrameCropParamsDialog(@NonNull Context context) {
    super(context);
    inflater = LayoutInflater.from(context);
    initData();
  }

  private void initData() {
    frameCropParams = new FrameCropParams();
    cacheParams = new FrameCropParams();
    // Both objects start with the same type; copyData moves only the ratio item, so the type stays
    // as set here.
    frameCropParams.setType(1002);
    cacheParams.setType(1002);
  }

  private void setUpRatioList() {
    // Each tile's box is three quarters of 80 dp, and each side is that width times the item's
    // scale factor. For example, if 80 dp is 240 px the width is 180, and 16:9 gives 180 by 101
    // (0.5625 × 180 = 101.25, truncated).
    int size = PixelUtils.dp2px(getContext(), 80);
    ratioList.removeAllViews();
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.BOTTOM;
    layoutParams.leftMargin = PixelUtils.getWidthPixels(getContext(), 20);
    layoutParams.rightMargin = PixelUtils.getWidthPixels(getContext(), 20);
    for (int i = 0, max = dataList.size(); i < max; i++) {
      RatioItem item = dataList.get(i);
      @SuppressLint("InflateParams") LinearLayout root = (LinearLayout) inflater.inflate(R.layout.item_crop_option, null);
      TextView optionText = root.findViewById(R.id.option_text);
      optionText.setBackgroundResource(R.drawable.bg_white);
      optionText.setTextColor(Color.GRAY);
      optionText.setTextSize(12);
      // Items with either factor at or below 0.1, such as the custom entry, fall back to a square
      // of the full width.
      if (item.getSx() > 0.1f && item.getSy() > 0.1f) {
        float width = size * 3 / 4f;
        int x = (int) (item.getSx() * width);
        int y = (int) (width * item.getSy());
        optionText.setWidth(x);
        optionText.setHeight(y);
      } else {
        int s = (int) (size * 3 / 4f);
        optionText.setWidth(s);
        optionText.setHeight(s);
      }
      int pdSize = PixelUtils.getWidthPixels(getContext(), 10);
      optionText.setPadding(pdSize, pdSize, pdSize, pdSize);
      optionText.setText(item.getText());
      optionText.setGravity(Gravity.CENTER);
      ratioList.addView(root, layoutParams);
      optionText.setTag(i);
      if (i == 0) {
        selectedTextView = optionText;
      }
      dataList.get(i).setIndex(i);
      // Replaces the Integer tag set above; the RatioItem tag is what checkSelected and
      // RatioClickListener cast and read.
      optionText.setTag(dataList.get(i));
      optionText.setOnClickListener(radioClick);
    }
    // The first tile starts highlighted; every tile was styled gray on white in the loop.
    selectedTextView.setTextColor(Color.WHITE);
    selectedTextView.setBackgroundResource(R.drawable.bg_gray);
    container.requestLayout();
  }

  @Override
  public void init(ViewGroup root) {
    setCanceledOnTouchOutSide(false);
    setCancelable(true);
    container = inflater.inflate(R.layout.edit_frame_crop_params_view, root);
    ratioList = container.findViewById(R.id.rate_list);
    btnCancel = container.findViewById(R.id.btn_cancel);
    btnConfirm = container.findViewById(R.id.btn_confirm);
    btnDelete = container.findViewById(R.id.btn_delete);
    btnCancel.setOnClickListener(this);
    btnDelete.setOnClickListener(this);
    btnConfirm.setOnClickListener(this);
    setUpRatioList();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_cancel:
        if (editParamsListener != null) {
          editParamsListener.onCanceled();
        }
        dismiss();
        break;
      case R.id.btn_delete:
        if (editParamsListener != null) {
          editParamsListener.deleted();
        }
        dismiss();
        break;
      case R.id.btn_confirm:
        // Confirm reports only when a tile click has cached a ratio item; otherwise it just
        // closes.
        if (cacheParams.getRatioItem() != null) {
          copyData(frameCropParams, cacheParams);
          if (editParamsListener != null) {
            editParamsListener.onFinished(frameCropParams);
          }
        }
        dismiss();
        break;
    }
  }

  private void copyData(FrameCropParams p1, FrameCropParams p2) {
    p1.setRatioItem(p2.getRatioItem());
  }

  @Override
  public void show() {
    super.show();
    // Restyles the tiles after super.show so the highlight matches selectedTextView whenever the
    // dialog is shown.
    checkSelected();
  }

  /**
   * Matches tiles by label text rather than by identity, so each tile whose item text equals the
   * selected one is highlighted and the rest are reset.
   */
  private void checkSelected() {
    RatioItem targetItem = (RatioItem) selectedTextView.getTag();
    for (int i = 0; i < ratioList.getChildCount(); i++) {
      LinearLayout root = (LinearLayout) ratioList.getChildAt(i);
      TextView textView = root.findViewById(R.id.option_text);
      RatioItem item = (RatioItem) textView.getTag();
      if (TextUtils.equals(targetItem.getText(), item.getText())) {
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.bg_gray);
      } else {
        textView.setTextColor(Color.GRAY);
        textView.setBackgroundResource(R.drawable.bg_white);
      }
    }
  }

  /**
   * Clicks arrive on the option TextView itself, for which findViewById returns that same view;
   * the previous tile is unstyled before selectedTextView is switched.
   */
  public final class RatioClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      TextView item = v.findViewById(R.id.option_text);
      selectedTextView.setTextColor(Color.GRAY);
      selectedTextView.setBackgroundResource(R.drawable.bg_white);
      RatioItem targetItem = (RatioItem) item.getTag();
      selectedTextView = item;
      selectedTextView.setTextColor(Color.WHITE);
      selectedTextView.setBackgroundResource(R.drawable.bg_gray);
      cacheParams.setRatioItem(targetItem);
    }
  }
}
