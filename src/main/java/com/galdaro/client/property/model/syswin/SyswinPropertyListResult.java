/*
 * Response model whose result is a list of SyswinPropertyBean bills; the list stays null until the
 * setter is called.
 */
package com.galdaro.client.property.model.syswin;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

public class SyswinPropertyListResult extends BaseResultModel implements Serializable {

    private List<SyswinPropertyBean> result;


    public List<SyswinPropertyBean> getResult() {
        return result;
    }

    public void setResult(List<SyswinPropertyBean> result) {
        this.result = result;
    }
}
