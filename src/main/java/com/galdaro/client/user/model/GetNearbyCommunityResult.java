/*
 * Response wrapping a list of CommunityModel entries for nearby communities, together with the
 * status fields inherited from BaseResultModel.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

public class GetNearbyCommunityResult extends BaseResultModel {
    private List<CommunityModel> result;

    public List<CommunityModel> getResult() {
        return result;
    }

    public void setResult(List<CommunityModel> result) {
        this.result = result;
    }

}
