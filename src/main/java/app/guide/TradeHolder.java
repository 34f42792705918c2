/*
 * Plain container that exposes a public Trade list, initially null.
 */
package app.guide;

import com.welremex.takethatfun.cn.domain.Trade;

import java.util.List;

/**
 * 交易列表持有者
 */
public class TradeHolder {
    public List<Trade> trades;
}
