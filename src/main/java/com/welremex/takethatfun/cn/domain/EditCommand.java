/*
 * Bundles a list of command strings with an int total edit time.
 */
package com.welremex.takethatfun.cn.domain;

import java.util.ArrayList;

public class EditCommand {

    public ArrayList<String> commandList;
    public int editTotalTime;


    public ArrayList<String> getCommandList() {
        return commandList;
    }

    public int getEditTotalTime() {
        return editTotalTime;
    }

    /**
     * Takes the ArrayList by reference, so the caller and this object share one list.
     */
    public void setCommandList(ArrayList<String> commandList) {
        this.commandList = commandList;
    }

    public void setEditTotalTime(int editTotalTime) {
        this.editTotalTime = editTotalTime;
    }
}
