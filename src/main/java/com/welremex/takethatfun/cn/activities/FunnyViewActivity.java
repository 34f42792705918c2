/*
 * Shows a two-column grid of videos fetched from the server page by page, in default, hot or new
 * order picked from a radio group. Pull-to-refresh and a radio change both go through loadData,
 * which resets the shared page counter and replaces the list. Load-more goes through onLoadMore
 * and addData, which step the counter forward and append. Each request runs on an IO thread
 * through a deferred Observable, and its JSON reply is parsed into a VideoDom on the main thread.
 * Tapping an item's download view queues a file cache, and tapping its image opens the player.
 */
package com.welremex.takethatfun.cn.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ajguan.library.EasyRefreshLayout;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ConnectionUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.adapter.FunnyAdapter;
import com.welremex.takethatfun.cn.base.BaseViewActivity;
import com.welremex.takethatfun.cn.dom.VideoDom;
import com.welremex.takethatfun.cn.domain.FileCache;
import com.welremex.takethatfun.cn.domain.Video;

import app.config.EventReporter;
import app.guide.CacheManager;
import app.guide.UserSession;
import f.x.b.a.net.CrmApiClient;
import app.ui.callback.FunnyVideoDomCallbackA;
import app.ui.callback.FunnyVideoDomCallbackB;

import rx.Observable;
import rx.functions.Func0;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搞笑视频列表展示（包括默认，最热，最新三个类型）。
 */

@SuppressWarnings("unchecked")
public class FunnyViewActivity extends BaseViewActivity implements EasyRefreshLayout.EasyEvent {
	/**
	 * 每次向服务端拉取的列表图数单位8个。
	 */
	public static final int PAGE_SIZE = 8;
	
	/**
	 * 当前页码。
	 */
	public int page = 1;
	
	/**
	 * 视频类型标识（普通，热门，最新）。
	 */
	public int video_type = VIDEO_TYPE_DEFAULT;
	public static final int VIDEO_TYPE_DEFAULT = 0;
	public static final int VIDEO_TYPE_HOT = 1;
	public static final int VIDEO_TYPE_NEW = 2;
	
	public CrmApiClient requestManager;
	
	@BindView(R.id.funny_list)
	public RecyclerView recyclerView;
	
	@BindView(R.id.easy_refresh_layout)
	public EasyRefreshLayout refreshLayout;
	
	@BindView(R.id.video_radio_group)
	public RadioGroup radioGroup;
	
	public FunnyAdapter adapter;
	
	public UserSession userManager;
	
	public CacheManager videoCacheManager;
	
	// -----------------------------------------------------------------------------------------
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_funny);
		
		// The request, session and cache beans are fetched before the list, refresh and radio
		// setup, because the item listener and loadData read these fields.
		requestManager = BeanFactory.getBean(CrmApiClient.class);
		userManager = BeanFactory.getBean(UserSession.class);
		videoCacheManager = BeanFactory.getBean(CacheManager.class);
		
		initRecyclerView();
		initRefreshLayout();
		setOnCheckedLinstener();
		// The first page loads at once with the default type, since video_type starts as
		// VIDEO_TYPE_DEFAULT.
		loadData();
		
		EventReporter.reportEvent(this,"FunnyView",null);
	}
	
	// ---------------------------------------------------------------------------------
	
	@Override
	public void onRefreshing() {
		loadData();
	}
	
	@Override
	public void onLoadMore() {
		// The page is stepped forward before the request, and addData steps it back when offline
		// or on error. For example, a failed load of page 3 leaves page at 2, so the next
		// load-more asks for page 3 again.
		++page;
		addData();
	}
	
	private void initRefreshLayout() {
		refreshLayout.setEnablePullToRefresh(true);
		refreshLayout.setEnableLoadMore(true);
		refreshLayout.addEasyEvent(this);
	}
	
	// ---------------------------------------------------------------------------------
	
	/**
	 * 初始化RecyclerView。
	 */
	private void initRecyclerView() {
		adapter = new FunnyAdapter(this);
		recyclerView.setAdapter(adapter);
		// Two columns, laid out vertically.
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		
		// view click event.
		adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
			// The clicked item is read from the adapter at the given position and cast to Video.
			Video item = (Video) baseQuickAdapter.getItem(position);
			switch(view.getId()) {
				case R.id.funny_download ://下载
					// The cache is built from the item's video URL, given the item image as its
					// thumbnail, and only then handed to the cache manager.
					FileCache cache = videoCacheManager.createCache(item.getVideoUrl());
					cache.setThumb(item.getImg());
					videoCacheManager.addCache(cache);
					break;
				case R.id.funny_img :
					Intent intent = new Intent();
					// The player reads the video URL from the "videoGridItem" extra.
					intent.putExtra("videoGridItem",item.getVideoUrl());
					intent.setClass(getContext(), ExoPlayerViewActivity.class);
					getContext().startActivity(intent);
					break;
				default: break;
			}
		});
	}
	
	// ---------------------------------------------------------------------------------
	
	/**
	 * 根据RadioButton的点击而变更视频的类型。
	 */
	private void setOnCheckedLinstener() {
		// A checked button sets video_type to 1 or 2, matching VIDEO_TYPE_HOT and VIDEO_TYPE_NEW,
		// then reloads from page 1 in that order.
		radioGroup.setOnCheckedChangeListener((radioGroup, checkedId)->{
			switch (checkedId){
				case R.id.video_hot_btn:
					radioGroup.check(R.id.video_hot_btn);
					video_type = 1;
					loadData();
					break;
				case R.id.video_new_btn:
					radioGroup.check(R.id.video_new_btn);
					video_type = 2;
					loadData();
				default:break;
			}
		});
	}
	
	// ---------------------------------------------------------------------------------
	
	/**
	 * 请求更多数据更新列表。
	 */
	@SuppressWarnings("unchecked")
	private void addData() {
		// With no connection the method returns before subscribing, after stepping the page back
		// and ending the layout's load-more state.
		if(! ConnectionUtils.isConnectionAvailable(this)) {
			showNotice(getString(R.string.network_error));
			--page;
			refreshLayout.loadMoreComplete();
			return;
		}
		
		// Because this Func0 goes through Observable.defer, video_type and page are read at
		// subscribe time on the IO thread. Hot and new both call listPageByVType with the type
		// passed on, and any other value uses listPage.
		Func0<Observable<String>> func0 = ()->{
			switch (video_type){
				case VIDEO_TYPE_HOT:
				case VIDEO_TYPE_NEW:
					return Observable.just(requestManager.listPageByVType(video_type, page, PAGE_SIZE));
				case VIDEO_TYPE_DEFAULT:
				default:
					return Observable.just(requestManager.listPage(page, PAGE_SIZE));
			}
		};
		
		// Results come back on the main thread. Success appends the page and ends the load-more
		// state, and an error steps the page back and ends it too.
		addSubscription(Observable.defer(func0)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(response->{
					FunnyVideoDomCallbackA type = new FunnyVideoDomCallbackA(this);
					// The callback object's getType supplies Gson with the target type for
					// VideoDom.
					VideoDom dom = gson.fromJson(response, type.getType());
					adapter.addData(dom.getContent());
					refreshLayout.loadMoreComplete();
				}, error->{
					--page;
					refreshLayout.loadMoreComplete();
				}));
	}
	
	/**
	 * 请求数据更新列表。
	 */
	private void loadData() {
		// The list is replaced, so it starts again from the first page.
		page = 1;
		if(! ConnectionUtils.isConnectionAvailable(this)) {
			showNotice(getString(R.string.network_error));
			return;
		}
		
		Func0<Observable<String>> func0 = ()->{
			switch (video_type){
				case VIDEO_TYPE_HOT:
				case VIDEO_TYPE_NEW:
					return Observable.just(requestManager.listPageByVType(video_type, page, PAGE_SIZE));
				case VIDEO_TYPE_DEFAULT:
				default:
					return Observable.just(requestManager.listPage(page, PAGE_SIZE));
			}
		};
		
		addSubscription(Observable.defer(func0)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(response->{
					// Parsed like addData's reply, but setNewData replaces the list, and the
					// pull-to-refresh state is ended on success and on error alike.
					FunnyVideoDomCallbackB type = new FunnyVideoDomCallbackB(this);
					VideoDom dom = gson.fromJson(response, type.getType());
					adapter.setNewData(dom.getContent());
					refreshLayout.refreshComplete();
				}, error->{
					refreshLayout.refreshComplete();
				}));
	}
	
	// ---------------------------------------------------------------------------------
	
	@OnClick(R.id.user_btn)
	public void userOnClick() {
		// The user page opens only for a logged-in session, and the click does nothing otherwise.
		if(userManager.isLoggedIn()) {
			startActivity(new Intent(getContext(), UserViewActivity.class));
		}
	}
}
