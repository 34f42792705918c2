/*
 * Keeps a running list of trade items plus the most recent batch, and answers whether the running
 * list holds a completed trade.
 */
package app.guide;

import com.welremex.takethatfun.cn.domain.Trade;

import java.util.LinkedList;
import java.util.List;

public class TradeHolder2 {
    public List<Trade.TradeItem> trades = new LinkedList<>();

    public List<Trade.TradeItem> latestTrades = new LinkedList<>();

    public void appendTrades(List<Trade.TradeItem> tradeItems){
        // latestTrades becomes the caller's list itself, and its items are also appended to
        // trades.
        this.latestTrades = tradeItems;
        trades.addAll(tradeItems);
    }

    public void setTrades(List<Trade.TradeItem> tradeItems){
        // Replaces the running list outright; later appendTrades calls add to this new list.
        this.trades = tradeItems;
    }

    public boolean hasCompletedTrade(){
        if(trades == null){
            return false;
        }
        else if(trades.size() == 0){
            return false;
        }
        // Scans in order and stops at the first item with order type 0; a status of 2 before that
        // returns true. Types [1,1,0] with statuses [1,2,2] give true, and a list starting with
        // type 0 gives false.
        for(int i = 0 ; i < trades.size(); i++){
            Trade.TradeItem trade = trades.get(i);
            if(trade.getOrderType() == 0){
                break;
            }
            else if(trade.getStatus() == 2){
                return true;
            }
        }
        return false;
    }

    public List<Trade.TradeItem> getTrades(){
        return trades;
    }

    public List<Trade.TradeItem> getLatestTrades(){
        return latestTrades;
    }
}
