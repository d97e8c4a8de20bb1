/*
 * Groups names into DataEntity buckets keyed by the upper-cased first character of a separate
 * source string. add reuses a matching bucket or creates one and re-sorts the list, so buckets
 * stay in character order.
 */
package com.galdaro.client.user.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataDao {
	private List<DataEntity> mDataEntities = new ArrayList<DataEntity>();

	public void add(String name,String source){
		// An empty source throws StringIndexOutOfBoundsException.
		char first = source.toUpperCase().charAt(0);
		for (DataEntity dataEntity : mDataEntities) {
			//如果传入的首字母在List中已经存在了
			if(dataEntity.isSameFirst(first)){
				dataEntity.addData(name);
				return;
			}
		}

		//走到这儿说明传入的首字母在List中不存在
		DataEntity entity = new DataEntity();
		entity.setChar_First(first);
		entity.addData(name);
		mDataEntities.add(entity);
		//按DataEntity的compareTo(首字母)排序
		Collections.sort(mDataEntities);
	}
	public List<DataEntity> getDataEntities() {
		System.out.println(mDataEntities.toString());
		return mDataEntities;
	}
}
