/*
 * Plain value holder for a dialog typed to PermissionDialogFragment, paired with a nested builder
 * whose public fields callers set directly and then copy across in one applyTo call. The builder
 * starts closeVisible and titleVisible at true, and every other field takes the Java default of
 * null, 0 or false. A DialogParams filled by applyTo therefore shows the title and close control
 * unless told otherwise, while a fresh DialogParams that never went through applyTo has both flags
 * false. Nothing is validated or copied, so the items list and the listeners are held by
 * reference.
 */
package com.garneren.lib.widget.dialog.common;

import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.OnSingleChoiceListener;

import java.util.ArrayList;

/**
 * Settings for a PermissionDialogFragment, filled by DialogParamsBuilder.applyTo. colorResId,
 * subText, items and the single-choice listener have setters only, no getters.
 */
public class DialogParams {
  private CharSequence title;
  private CharSequence desc;
  private CharSequence subText;
  private CharSequence footerText;
  private int imageResId;
  private int colorResId;
  private boolean cancelable;
  private boolean closeVisible;
  private boolean titleVisible;
  private ArrayList<CharSequence> items;
  private OnConfirmListener<PermissionDialogFragment> confirmListener;
  private OnCloseListener<PermissionDialogFragment> closeListener;
  private OnSingleChoiceListener<PermissionDialogFragment> singleChoiceListener;


  public boolean isCancelable() {
    return cancelable;
  }

  public void setCancelable(boolean cancelable) {
    this.cancelable = cancelable;
  }

  public boolean isCloseVisible() {
    return closeVisible;
  }

  public void setCloseVisible(boolean closeVisible) {
    this.closeVisible = closeVisible;
  }

  public boolean isTitleVisible() {
    return titleVisible;
  }

  public void setTitleVisible(boolean titleVisible) {
    this.titleVisible = titleVisible;
  }

  public int getImageResId() {
    return imageResId;
  }

  public void setColorResId(int colorResId) {
    this.colorResId = colorResId;
  }

  public void setImageResId(int imageResId) {
    this.imageResId = imageResId;
  }

  public CharSequence getTitle() {
    return title;
  }

  public void setTitle(CharSequence title) {
    this.title = title;
  }

  public CharSequence getDesc() {
    return desc;
  }

  public void setDesc(CharSequence desc) {
    this.desc = desc;
  }

  public CharSequence getFooterText() {
    return footerText;
  }

  public void setFooterText(CharSequence footerText) {
    this.footerText = footerText;
  }

  public void setItems(ArrayList<CharSequence> items) {
    this.items = items;
  }

  public void setSubText(CharSequence subText) {
    this.subText = subText;
  }

  public void setConfirmListener(
      OnConfirmListener<PermissionDialogFragment> confirmListener) {
    this.confirmListener = confirmListener;
  }

  public void setCloseListener(
      OnCloseListener<PermissionDialogFragment> closeListener) {
    this.closeListener = closeListener;
  }

  public OnConfirmListener<PermissionDialogFragment> getConfirmListener() {
    return confirmListener;
  }

  public OnCloseListener<PermissionDialogFragment> getCloseListener() {
    return closeListener;
  }

  public void setSingleChoiceListener(
      OnSingleChoiceListener<PermissionDialogFragment> singleChoiceListener) {
    this.singleChoiceListener = singleChoiceListener;
  }

  /**
   * A mutable bag of fields rather than a fluent builder, so it can be reused, and each applyTo
   * call overwrites all thirteen settings on the target.
   */
  public static class DialogParamsBuilder {

    public CharSequence title;
    public CharSequence desc;
    public CharSequence subText;
    public OnCloseListener<PermissionDialogFragment> closeListener;
    public OnSingleChoiceListener<PermissionDialogFragment> singleChoiceListener;
    public CharSequence footerText;
    public int imageResId;
    public int colorResId;
    public boolean cancelable;
    /**
     * Defaults to true so the close control shows unless a caller turns it off, whereas a bare
     * DialogParams has false here.
     */
    public boolean closeVisible=true;
    public boolean titleVisible=true;
    public ArrayList<CharSequence> items;
    public OnConfirmListener<PermissionDialogFragment> confirmListener;

    /**
     * Copies every field unconditionally, so an unset builder field clears what params held
     * before. For example, a title already set on params becomes null if the builder's title is
     * null.
     */
    public void applyTo(DialogParams params) {
      params.setCancelable(cancelable);
      params.setImageResId(imageResId);
      params.setColorResId(colorResId);
      params.setTitle(title);
      params.setDesc(desc);
      params.setCloseVisible(closeVisible);
      params.setTitleVisible(titleVisible);
      params.setFooterText(footerText);
      params.setSubText(subText);
      // Only the list reference is passed, so later changes to the builder's list are also seen
      // through params.
      params.setItems(items);
      params.setConfirmListener(confirmListener);
      params.setCloseListener(closeListener);
      params.setSingleChoiceListener(singleChoiceListener);
    }
  }

}
