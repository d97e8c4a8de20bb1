/*
 * Response wrapping a list of ActivityInfo entries with the inherited status fields; the list
 * stays null until set.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

public class GetActivityListResult extends BaseResultModel{
    private List<ActivityInfo> result;

    public List<ActivityInfo> getResult() {
        return result;
    }

    public void setResult(List<ActivityInfo> result) {
        this.result = result;
    }

}
