package com.fensarel.nwapp_hd.view.citypicker.widget.wheel;

/**
 * 滚轮数据适配器接口
 */
public interface WheelAdapter {
	/**
	 * 获取条目数量
	 * @return 条目数量
	 */
	public int getItemsCount();
	
	/**
	 * 获取指定索引的item
	 * @param index 条目索引
	 * @return 指定索引的item
	 */
	public String getItem(int index);

	/**
	 * 获取最长的条目的长度
	 * @return 最长的条目的长度
	 */
	public int getMaximumLength();
}
