/*
 * Shows a two-column grid of video editing functions and sends each tap to the matching screen.
 * onCreate gets the shared managers from BeanFactory. It then builds the grid, using spacing
 * derived from the screen size, and adds the items one by one on timers so they animate in. The
 * click handler reports an event, then for gated items checks VIP status, trial state and reward
 * unlocks before it either opens the editor or shows a VIP or reward dialog. The manager fields
 * must be assigned before initWidget, since the click lambda and the dialogs read them.
 */
package com.welremex.takethatfun.cn.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.util.ApkResources;
import com.fm.commons.widget.SimpleAlert;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.vedit.Image2VideoViewActivity;
import com.welremex.takethatfun.cn.ad.BaseAdRewardActivity;
import com.welremex.takethatfun.cn.adapter.FunctionItemAdapter;
import com.welremex.takethatfun.cn.adapter.FunctionItemAdapter.FunctionItem;

import app.ui.callback.VideoFunctionCropRewardListener;
import app.ui.callback.VideoFunctionCutRewardListener;
import app.guide.ProbationManager;
import app.guide.SettingsStore;
import app.guide.UserSession;
import app.guide.LicenseConfig;
import app.auth.VipDialogs;
import app.config.EventReporter;
import app.auth.RxTasks;
import f.x.b.a.effects.RandomViewAnimator;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.animators.FadeInRightAnimator;

public class VideoFunctionViewActivity extends BaseAdRewardActivity {

  /**
   * Spaces grid cells from the screen dimensions alone; the values are fixed at construction from
   * the display metrics of that moment.
   */
  public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int horizontalSpacing;
    public int verticalSpacing;

    public SpaceItemDecoration() {
      computeSpacing();
    }

    private float computeVerticalUnit() {
      return getScreenSize()[1] * 0.14f;
    }

    private float computeHorizontalUnit() {
      return getScreenSize()[0] * 0.40f;
    }

    private int[] getScreenSize() {
      DisplayMetrics dm = getResources().getDisplayMetrics();
      return new int[] {dm.widthPixels, dm.heightPixels};
    }

    /**
     * Two columns take 40% of the width each and five rows take 14% of the height each, within 82%
     * of the height, so both results stay non-negative. For a 1080x1920 screen, horizontal spacing
     * is (1080 - 864) / 10 = 21 and vertical spacing is (1574.4 - 1344) / 10 = 23 after
     * truncation.
     */
    private void computeSpacing() {
      float horizontalTotal = this.computeHorizontalUnit() * 2;
      horizontalSpacing = (int) ((getScreenSize()[0] - horizontalTotal) / (2 + 8));
      float usableHeight = getScreenSize()[1] * 0.82f;
      float verticalTotal = computeVerticalUnit() * 5;
      verticalSpacing = (int) ((usableHeight - verticalTotal) / (5 + 5));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
        RecyclerView parent, RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);
      // With two spans, even adapter positions sit in the left column and get four units on the
      // outer side and one toward the middle; odd positions get the mirror image, e.g. 84/21 px
      // with a spacing of 21.
      if (parent.getChildAdapterPosition(view) % 2 == 0) {
        outRect.left = horizontalSpacing * 4;
        outRect.right = horizontalSpacing;
      } else {
        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing * 4;
      }
      // Positions 0 and 1 form the first row and get a triple top gap, 69 px when the vertical
      // spacing is 23.
      if (parent.getChildAdapterPosition(view) < 2) {
        outRect.top = verticalSpacing * 3;
      } else {
        outRect.top = verticalSpacing;
      }
      outRect.bottom = verticalSpacing;
    }
  }

  @BindView(R.id.function_content)
  public RecyclerView recyclerView;

  @BindView(R.id.version_text)
  public TextView versionText;

  @Override
  public void permissionGrated() {
  }

  public final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE};

  public RandomViewAnimator animBox;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_function);
    freeManager = BeanFactory.getBean(ProbationManager.class);
    userManager = BeanFactory.getBean(UserSession.class);
    vipManager = BeanFactory.getBean(LicenseConfig.class);
    localStorage = BeanFactory.getBean(LocalStorage.class);
    vipManager.loadConfig();

    initWidget();
    initVersion();

    EventReporter.report(getContext(), "Function", null);
  }

  @Override
  public void onResume() {
    super.onResume();
    // animBox is assigned by a 400 ms timer in initWidget, so a resume that arrives before the
    // timer fires finds null and skips the animation.
    if (animBox == null) {
      return;
    }
    animBox.animateRandomView();
  }

  private void initVersion() {
    String versionName = "V" + ApkResources.getClientVerName();
    versionText.setText(versionName);
  }

  public FunctionItemAdapter adapter;
  public ProbationManager freeManager;
  public UserSession userManager;
  public LicenseConfig vipManager;
  public LocalStorage localStorage;

  private void initWidget() {
    adapter = new FunctionItemAdapter(this);
    // GridLayoutManager extends LinearLayoutManager; the span count of 2 is what the even/odd
    // column logic in SpaceItemDecoration relies on.
    LinearLayoutManager layoutManager = new GridLayoutManager(this, 2);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new SpaceItemDecoration());

    // Every tap is reported first. A gated tag then either returns after opening a purchase, login
    // or reward dialog, or falls through to the shared launch at the bottom, which passes the tag
    // as viewType.
    adapter.setOnItemClickListener((quickAdapter, view, position) -> {
      FunctionItem functionItem = (FunctionItem) quickAdapter.getItem(position);
      Map<String, String> params = new HashMap<>();
      params.put("params", functionItem.label);
      EventReporter.report(this, "EditFunctionClick", params);
      // Tag 115 opens its own screen and never reaches the shared launch, so no viewType extra is
      // sent.
      if (functionItem.tag == 115) {
        Intent it = new Intent();
        it.setClass(getContext(), Image2VideoViewActivity.class);
        startActivity(it);
        return;
      } else if (functionItem.tag == 113) {
        int userId = SettingsStore.getLoginUserId();
        // The empty branches grant access by falling through: a user passing checkUserId, or any
        // user while the trial has not ended, goes to the editor. Otherwise logged-in users are
        // sent to VIP purchase and everyone else gets the VIP-required dialog.
        if (vipManager.checkUserId(userId)) {

        } else if (!vipManager.isProbationEnded()) {

        } else if (userManager.isLoggedIn()) {
          startVip();
          return;
        } else {
          VipDialogs.showVipRequired(this);
          return;
        }
      } else if (functionItem.tag == 101) {
        int userId = SettingsStore.getLoginUserId();
        // Follows the same order as tag 113, but the trial is tracked per feature under the key
        // "crop". Once that trial has expired, a true isVideoUnlocked sends the user down the VIP
        // path and a false one shows the reward dialog.
        if (vipManager.checkUserId(userId)) {

        } else if (!freeManager.isExpired("crop")) {

        } else if (freeManager.isVideoUnlocked("crop")) {
          if (userManager.isLoggedIn()) {
            startVip();
            return;
          } else {
            VipDialogs.showVipRequired(this);
            return;
          }
        } else {
          showCropRewardAlert();
          return;
        }
      } else if (functionItem.tag == 103) {
        // Mirrors the tag 101 flow, using the "cut" key and the cut reward dialog.
        int userId = SettingsStore.getLoginUserId();
        if (vipManager.checkUserId(userId)) {

        } else if (!freeManager.isExpired("cut")) {

        } else if (freeManager.isVideoUnlocked("cut")) {
          if (userManager.isLoggedIn()) {
            startVip();
            return;
          } else {
            VipDialogs.showVipRequired(this);
            return;
          }
        } else {
          showCutRewardAlert();
          return;
        }
      } else if (functionItem.tag == 114) {
        // The flag defaults to true, so the hint appears only on the first tap. It is cleared
        // right after the dialog is shown, before the user presses a button, and the editor then
        // opens from the button callback rather than from the shared launch.
        boolean isFirstIn = localStorage.get("takefun_edit_guichu_guide1", true);
        if (isFirstIn) {
          SimpleAlert.show(this, "友情提示",
              "进行鬼畜视频制作,尽量选择3~5秒的素材，以免容量过大导致剪辑失败", "知道了",
              (dialog, which) -> {
                Intent it = new Intent();
                it.putExtra("viewType", functionItem.tag);
                it.setClass(getContext(), VideoEditGridViewActivity.class);
                startActivity(it);
              }, "", null);
          localStorage.put("takefun_edit_guichu_guide1", false);
          return;
        }
      }
      // Shared launch for every tag that did not return above, covering both the ungated items and
      // the gated ones that passed their checks.
      Intent it = new Intent();
      it.putExtra("viewType", functionItem.tag);
      it.setClass(getContext(), VideoEditGridViewActivity.class);
      startActivity(it);
    });
    // Durations are in milliseconds for the fade-in-from-right animator; the add duration is the
    // one the staggered inserts below play.
    recyclerView.setItemAnimator(new FadeInRightAnimator());
    recyclerView.getItemAnimator().setAddDuration(300);
    recyclerView.getItemAnimator().setChangeDuration(500);
    recyclerView.getItemAnimator().setRemoveDuration(300);

    recyclerView.setAdapter(adapter);
    List<FunctionItem> items = new LinkedList<>();
    items.add(adapter.createItem("#ff7ea2", "片段截取", R.drawable.ic_func_cut,
        103, true));
    items.add(adapter.createItem("#579eff", "调整尺寸", R.drawable.ic_func_crop,
        101, true));
    items.add(adapter.createItem("#ff815a", "多段合成", R.drawable.ic_func_mix,
        104, false));
    items.add(adapter.createItem("#6697fa", "添加水印", R.drawable.ic_func_water_mark,
        106, false));
    items.add(adapter.createItem("#e66de7", "去除水印", R.drawable.ic_func_delogo,
        113, true));
    items.add(adapter.createItem("#808cfe", "旋转", R.drawable.ic_func_rotate,
        107, false));
    items.add(adapter.createItem("#4fdbe2", "添加音乐", R.drawable.ic_func_add_sound,
        105, false));
    items.add(adapter.createItem("#ff9065", "变速", R.drawable.ic_func_speed,
        110, false));
    items.add(adapter.createItem("#ff7ea2", "压缩", R.drawable.ic_func_compress,
        109, false));
    items.add(adapter.createItem("#ffcc50", "视频转Gif", R.drawable.ic_func_to_gif,
        111, false));
    items.add(adapter.createItem("#ffcc50", "鬼畜", R.drawable.ic_func_speed,
        114, false));
    // Add the items one after another so they animate in sequence
    for (int i = 0; i < items.size(); i++) {
      // finalI gives the lambda an effectively final copy of the index. Item i is added at 100 +
      // 50i ms, so with eleven items the first lands at 100 ms and the last at 600 ms.
      int finalI = i;
      RxTasks.runDelayed(() -> adapter.addItem(items.get(finalI)), 100 + i * 50);
    }

    // The view list is taken at 400 ms, before all the inserts scheduled up to 600 ms have run.
    RxTasks.runDelayed(() -> {
      animBox = new RandomViewAnimator(adapter.getViews());
    }, 400);
  }

  /**
   * Every VIP path for logged-in users in this class comes here, opening the purchase screen with
   * the extra "ex" set to "edit".
   */
  private void startVip() {
    Intent intent = new Intent();
    intent.putExtra("ex", "edit");
    intent.setClass(this, VipNewPayViewActivity.class);
    startActivity(intent);
  }

  /**
   * Maps an action key to a label for the event; an unknown key leaves params empty, but the event
   * is still reported.
   */
  private void trackRemark(String s) {
    Map<String, String> params = new HashMap<>();
    switch (s) {
      case "invite":
        params.put("params", "邀请好友");
        break;
      case "vip":
        params.put("params", "开通vip");
        break;
      case "videoAd":
        params.put("params", "观看视频");
        break;
    }
    EventReporter.report(this, "EditRemarkTime", params);
  }

  /**
   * Offers three ways past an exhausted cut trial: positive watches a reward video, negative takes
   * the VIP path (purchase if logged in, else the VIP-required dialog), and neutral opens the
   * invite screen. Each button reports its choice through trackRemark first.
   */
  public void showCutRewardAlert() {
    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
    dialog.setTitle("免费次数用尽");
    dialog.setMessage("观看激励视频可增加一次片段截取使用权限,或者开通VIP获得永久使用权限");

    dialog.setPositiveButton("观看视频", (dialogInterface, which) -> {
      trackRemark("videoAd");
      showProgress("正在加载...");
      // The progress indicator is shown before the preload starts, and the cut listener is built
      // around this activity.
      preLoadRewardVideo(getRewardVideoSourceId(),
          new VideoFunctionCutRewardListener(VideoFunctionViewActivity.this));
    });
    dialog.setNegativeButton("开通VIP", (dialogInterface, which) -> {
      trackRemark("vip");
      if (userManager.isLoggedIn()) {
        startVip();
      } else {
        VipDialogs.showVipRequired(this);
      }
    });
    dialog.setNeutralButton("邀请好友", (dialogInterface, which) -> {
      trackRemark("invite");
      startActivity(new Intent(this, InviteViewActivity.class));
    });
    dialog.setCancelable(true);
    dialog.show();

    // Reported as soon as the dialog is shown, whichever button is later chosen and even if the
    // dialog is cancelled.
    Map<String, String> params = new HashMap<>();
    params.put("position", "功能剪辑页");
    EventReporter.report(this, "EditRemarkTimeDialogShow", params);
  }

  /**
   * Same three-button dialog as showCutRewardAlert; it differs only in the message and in passing
   * the crop reward listener to the preload.
   */
  public void showCropRewardAlert() {
    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
    dialog.setTitle("免费次数用尽");
    dialog.setMessage("观看激励视频可永久增加一次调整尺寸使用权限,或者开通VIP获得永久使用权限");

    dialog.setPositiveButton("观看视频", (dialogInterface, which) -> {
      trackRemark("videoAd");
      showProgress("正在加载...");
      preLoadRewardVideo(getRewardVideoSourceId(),
          new VideoFunctionCropRewardListener(VideoFunctionViewActivity.this));
    });
    dialog.setNegativeButton("开通VIP", (dialogInterface, which) -> {
      trackRemark("vip");
      if (userManager.isLoggedIn()) {
        startVip();
      } else {
        VipDialogs.showVipRequired(this);
      }
    });
    dialog.setNeutralButton("邀请好友", (dialogInterface, which) -> {
      trackRemark("invite");
      startActivity(new Intent(this, InviteViewActivity.class));
    });
    dialog.setCancelable(true);
    dialog.show();

    Map<String, String> params = new HashMap<>();
    params.put("position", "功能剪辑页");
    EventReporter.report(this, "EditRemarkTimeDialogShow", params);
  }

  /**
   * Reads the private file "permission" in full. A missing file leaves buffer null and yields
   * false, while a read that fails after the buffer is allocated still yields true. isPermitted
   * turns false only when closing the stream throws.
   */
  private boolean isHasShowAlert() {
    FileInputStream in = null;
    byte[] buffer = null;
    boolean isPermitted = true;
    try {
      in = openFileInput("permission");
      buffer = new byte[in.available()];
      in.read(buffer);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
          isPermitted = false;
        }
      }
    }
    // The alert counts as shown once the buffer for the file could be allocated
    return isPermitted && buffer != null;
  }

  /**
   * Creates or overwrites the private file "permission" with the string's bytes in the platform
   * default charset. isHasShowAlert looks only at whether the file opens, not at what it contains.
   * Exceptions are printed and swallowed.
   */
  private void writeToPermissionAlert(String s) {
    try {
      FileOutputStream fos = openFileOutput("permission", MODE_PRIVATE);
      fos.write(s.getBytes());
      fos.flush();
      fos.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
