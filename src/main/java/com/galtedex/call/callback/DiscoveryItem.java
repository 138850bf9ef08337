/*
 * Plain mutable holder for one discovery-list entry: every field starts at null or 0 and is
 * changed only through its final setter, with no checks or conversions, so each getter returns
 * exactly what was last set.
 */
package com.galtedex.call.callback;

/**
 * 封装发现列表的一项
 */
public final class DiscoveryItem {


  private String name;

  /**
   * Kept as the raw string given; nothing here parses or checks it as a colour.
   */
  private String nameColor;

  private String packageName;

  /**
   * hot, skip, categoryId and showToolBar are plain ints copied as given; one that was never set
   * reads 0.
   */
  private int hot;

  private String iconUrl;

  private String detail;

  /**
   * Stored verbatim like the colour fields; its format is up to the code that reads it.
   */
  private String detailPosition;

  /**
   * Stored as given; nothing here checks that it is a well-formed address.
   */
  private String url;

  private String detailColor;

  private int skip;

  private int categoryId;
  
  private int showToolBar;
  
  public final int getShowToolBar() {
    return showToolBar;
  }
  
  public final void setShowToolBar(int showToolBar) {
    this.showToolBar = showToolBar;
  }

  public final void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  /**
   * @return {@link #categoryId}
   */
  public final int getCategoryId() {
    return categoryId;
  }

  public final void setCategoryId(int categoryId) {
    this.categoryId = categoryId;
  }

  public final void setName(String name) {
    this.name = name;
  }

  /**
   * @return {@link #iconUrl}
   */
  public final String getIconUrl() {
    return iconUrl;
  }

  public final void setSkip(int skip) {
    this.skip = skip;
  }


  public final void setNameColor(String nameColor) {
    this.nameColor = nameColor;
  }

  /**
   * @return {@link #name}
   */
  public final String getName() {
    return name;
  }

  public final void setHot(int hot) {
    this.hot = hot;
  }

  public final void setDetailPosition(String detailPosition) {
    this.detailPosition = detailPosition;
  }

  /**
   * @return {@link #nameColor}
   */
  public final String getNameColor() {
    return nameColor;
  }

  public final void setDetail(String detail) {
    this.detail = detail;
  }

  /**
   * @return {@link #detailPosition}
   */
  public final String getDetailPosition() {
    return detailPosition;
  }

  public final void setDetailColor(String detailColor) {
    this.detailColor = detailColor;
  }

  /**
   * @return {@link #detail}
   */
  public final String getDetail() {
    return detail;
  }

  public final void setUrl(String url) {
    this.url = url;
  }

  /**
   * @return {@link #detailColor}
   */
  public final String getDetailColor() {
    return detailColor;
  }

  public final void setPackageName(String packageName) {
    this.packageName = packageName;

  }

  /**
   * @return {@link #skip}
   */
  public final int getSkip() {
    return skip;
  }

  /**
   * @return {@link #url}
   */
  public final String getUrl() {
    return url;
  }

  /**
   * @return {@link #packageName}
   */
  public final String getPackageName() {
    return packageName;
  }

  /**
   * @return {@link #hot}
   */
  public final int getHot() {
    return hot;
  }


}
