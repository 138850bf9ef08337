/*
 * Plain holder filled by the constructor. The single text field serves as the subtitle through
 * getText and as the image address through getImageUrl, and getTitle returns the same name as
 * getName.
 */
package com.galtedex.call.utils;

/**
 * 菜单项：一行菜单或一件兑换商品
 */
public final class MenuEntry {

	private String name;
	/** 副标题（Tip），兑换列表中为图片地址 */
	private String text;
	private String url;
	private String skip;
	private String id;
	private int index;
	/** 已下载到本地的图片文件 */
	private String imagePath;

	public MenuEntry(String name, String text, String url, String skip, String id) {
		this.name = name;
		this.text = text;
		this.url = url;
		this.skip = skip;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return name;
	}

	public String getText() {
		return text;
	}

	public String getImageUrl() {
		return text;
	}

	public String getUrl() {
		return url;
	}

	public String getSkip() {
		return skip;
	}

	public String getId() {
		return id;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getIconPath() {
		return imagePath;
	}

	/**
	 * Set once the image has been downloaded; getIconPath returns null until then.
	 */
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
