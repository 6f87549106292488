/*
 * Row model for the home list, built with chained setters that each return this. The activity
 * dispatches clicks on type, and the adapter draws rows from the other fields.
 */
package com.garneren.business.ewallet.business.home.model;

public class HomeItem {

  /**
   * Default 0 matches the first case of the activity's click switch.
   */
  private int type = 0;
  private int icon;
  private String text;
  private int iconBackground;
  /**
   * -1 means no card background; the adapter only treats values above zero as a drawable.
   */
  private int itemBackground = -1;

  public int getItemBackground() {
    return itemBackground;
  }

  public int getIconBackground() {
    return iconBackground;
  }

  public int getIcon() {
    return icon;
  }

  public int getType() {
    return type;
  }

  public String getText() {
    return text;
  }

  public HomeItem setType(int type) {
    this.type = type;
    return this;
  }

  public HomeItem setIcon(int icon) {
    this.icon = icon;
    return this;
  }

  public HomeItem setText(String text) {
    this.text = text;
    return this;
  }

  public HomeItem setIconBackground(int iconBackground) {
    this.iconBackground = iconBackground;
    return this;
  }

  public HomeItem setItemBackground(int itemBackground) {
    this.itemBackground = itemBackground;
    return this;
  }
}
