/*
 * Lists trades in a RecyclerView inside a SmartRefreshLayout and opens TradeDetailsViewActivity
 * for a tapped row. Loading is indirect: loadData starts BaseService with a "tradeAction" code,
 * and results come back as ActionEvents to onTradeUpdate, which reads the lists from the shared
 * TradeHolder2 bean. Resume and pull-to-refresh ask for a reload (900), and load-more asks for the
 * next page (902). Items are sized to 85% of the screen width and 10% of its height, and
 * MarginItemDecoration centres them horizontally.
 */
package com.welremex.takethatfun.cn.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.commons.event.ActionEvent;
import com.fm.commons.logic.BeanFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.adapter.TradeAdapter;
import com.welremex.takethatfun.cn.base.BaseViewActivity;
import com.welremex.takethatfun.cn.domain.Trade;
import com.welremex.takethatfun.cn.service.BaseService;

import app.guide.TradeHolder2;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class TradeViewActivity extends BaseViewActivity implements OnRefreshLoadmoreListener {

    @BindView(R.id.trade_list)
    public RecyclerView tradeListView;
    @BindView(R.id.order_refresh_layout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.no_trade_alert)
    public TextView noTradeAlert;
    public TradeAdapter tradeAdapter;
    /**
     * Filled by the service; this screen only reads getTrades for a reload and getLatestTrades for
     * an appended page.
     */
    public TradeHolder2 tradeManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade);
        tradeManager = BeanFactory.getBean(TradeHolder2.class);

        initWidget();
    }

    private void initWidget() {
        // The adapter receives the row size from getBgWidth and getBgHeight.
        tradeAdapter = new TradeAdapter(this, getBgWidth(), getBgHeight());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tradeListView.setAdapter(tradeAdapter);
        tradeListView.setLayoutManager(linearLayoutManager);
        // The decoration computes its margin once at construction from the current screen size.
        tradeListView.addItemDecoration(new MarginItemDecoration());
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadmoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadmore(true);

        tradeAdapter.setOnItemClickListener((adapter, view, position) -> {
            Trade.TradeItem clickTradeItem = tradeAdapter.getItem(position);
            Intent intent = new Intent();
            // The "tradeItem" key must match what TradeDetailsViewActivity reads.
            intent.putExtra("tradeItem", clickTradeItem);
            intent.setClass(this, TradeDetailsViewActivity.class);
            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the list after returning from the details
        // screen.
        loadData(900);
    }

    // Asks BaseService to fetch trades: 900 reloads the list, 902 loads the next page
    private void loadData(int action) {
        Intent intent = new Intent();
        intent.putExtra("tradeAction", action);
        intent.setClass(this, BaseService.class);
        startService(intent);
    }

    // 900: list reloaded, 901: refresh ended without new data, 902: next page loaded, 903: nothing more to load
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeUpdate(ActionEvent event) {
        // This check stands apart from the chain below, so 900 fills the list, hides the
        // empty-list text and ends the refresh; nothing here shows that text again.
        if (event.getType() == 900) {
            tradeAdapter.setNewData(tradeManager.getTrades());
            noTradeAlert.setVisibility(View.INVISIBLE);
            smartRefreshLayout.setVisibility(View.VISIBLE);
            smartRefreshLayout.finishRefresh();
        }

        if (event.getType() == 901) {
            smartRefreshLayout.finishRefresh();
        } else if (event.getType() == 902) {
            // addData appends only the latest page, leaving earlier rows in place.
            tradeAdapter.addData(tradeManager.getLatestTrades());
            smartRefreshLayout.finishLoadmore();
        } else if (event.getType() == 903) {
            showNotice("没有更多的记录信息了");
            smartRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData(900);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadData(902);
    }

    private float getBgWidth() {
        int[] widthHeight = getWidthHeight();
        // On a 1080-pixel-wide screen the row width is 1080 × 0.85 = 918.
        return widthHeight[0] * 0.85f;
    }

    private float getBgHeight() {
        int[] widthHeight = getWidthHeight();
        // On a 1920-pixel-tall screen the row height is 1920 × 0.1 = 192.
        return widthHeight[1] * 0.1f;
    }

    private int[] getWidthHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();

        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public class MarginItemDecoration extends RecyclerView.ItemDecoration {
        public int margin;

        public MarginItemDecoration() {
            computeMargin();
        }

        private void computeMargin() {

            int widthHeight[] = getWidthHeight();

            float itemWidth = getBgWidth();

            // The margin is half the unused width: (1080 − 918) / 2 = 81 pixels per side, cast
            // down to an int.
            margin = (int) ((widthHeight[0] - itemWidth) / 2);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Every row gets the same left and right margin, which centres it; only the first row
            // also gets a top margin.
            outRect.right = outRect.left = margin;
            int index = parent.getChildLayoutPosition(view);
            if (index == 0) {
                outRect.top = margin;
            }
        }
    }
}
