/*
 * One group of names that share a first character, re-sorted on every insert. Groups order by that
 * character, which is how DataDao sorts its list.
 */
package com.galdaro.client.user.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataEntity implements Comparable<DataEntity> {
	private char mChar_First;
	private List<String> mDatas;
	
	public DataEntity(){
		mDatas = new ArrayList<String>();
	}
	
	public boolean isSameFirst(char letter){
		return (letter == mChar_First) ? true : false;
	}
	
	public void addData(String name){
		mDatas.add(name);
		Collections.sort(mDatas);
		System.out.println(mDatas.toString());
	}

	@Override
	public int compareTo(DataEntity another) {
		// The char difference gives the sign, e.g. 'A' minus 'C' is -2, so A sorts first.
		return mChar_First - another.getChar_First();
	}
	
	public List<String> getDatas(){
		return mDatas;
	}
	
	public char getChar_First() {
		return mChar_First;
	}

	public void setChar_First(char mChar_First) {
		this.mChar_First = mChar_First;
	}

	@Override
	public String toString() {
		return "DataEntity{" +
				"mChar_First=" + mChar_First +
				", mDatas=" + mDatas +
				'}';
	}
}
