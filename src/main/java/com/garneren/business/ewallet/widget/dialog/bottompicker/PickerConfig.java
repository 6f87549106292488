/*
 * Holds the display texts, nested item lists, selection indices, ranges and listeners for the
 * city, date and list picker dialogs, so one config type serves all of them. Its nested Builder
 * exposes every setting as a public field, and applyTo copies each one onto a PickerConfig through
 * the setters, replacing whatever the config held. CityPickerDialog fills its config this way in
 * build and then reads the texts, items, cyclic flag, tab names and current position from it.
 */
package com.garneren.business.ewallet.widget.dialog.bottompicker;

import com.garneren.business.ewallet.widget.dialog.OnCloseListener;
import com.garneren.business.ewallet.widget.dialog.OnConfirmListener;
import com.garneren.business.ewallet.widget.dialog.bottompicker.mode.PickerMode;

import java.util.List;

/**
 * T is the element type of the picker items; each deeper item list is typed one nesting level
 * further than the one above it.
 */
public class PickerConfig<T> {

    private CharSequence title;
    public CharSequence closeText;
    private CharSequence confirmText;

    /**
     * -1 is the default here, but applyTo writes the Builder's defaults of 0 and 11, so a config
     * filled by a Builder keeps -1 only if the builder fields were set to it.
     */
    int startMonth = -1;
    int endMonth = -1;

    private List<T> firstLevelItems;
    private List<List<T>> secondLevelItems;
    private List<List<List<T>>> thirdLevelItems;

    /**
     * One listener pair per dialog kind; applyTo copies all six even when only one kind of dialog
     * uses the config.
     */
    private OnConfirmListener<CityPickerDialog> cityConfirmListener;
    private OnCloseListener<CityPickerDialog> cityCloseListener;

    private OnConfirmListener<DatePickerDialog> dateConfirmListener;
    private OnCloseListener<DatePickerDialog> dateCloseListener;

    private OnConfirmListener<ListPickerDialogFragment> optionConfirmListener;
    private OnCloseListener<ListPickerDialogFragment> optionCloseListener;

    private PickerMode dataSource;
    private boolean cyclic;
    private boolean circle;

    /**
     * In CityPickerDialog, a non-empty tabNames makes currentPosition the starting first index.
     */
    private String[] tabNames;
    // 初始数据的现在位置
    private int currentPosition;

    private int startYear, endYear;

    /**
     * Copied from the Builder by applyTo, while CityPickerDialog.Builder.build reads the starting
     * indices from the builder fields themselves.
     */
    private int initialFirstIndex, initialSecondIndex, initialThirdIndex;

    public List<T> getFirstLevelItems() {
        return firstLevelItems;
    }

    public void setFirstLevelItems(List<T> firstLevelItems) {
        this.firstLevelItems = firstLevelItems;
    }

    public List<List<T>> getSecondLevelItems() {
        return secondLevelItems;
    }

    public void setSecondLevelItems(List<List<T>> secondLevelItems) {
        this.secondLevelItems = secondLevelItems;
    }

    public List<List<List<T>>> getThirdLevelItems() {
        return thirdLevelItems;
    }

    public void setThirdLevelItems(List<List<List<T>>> thirdLevelItems) {
        this.thirdLevelItems = thirdLevelItems;
    }

    public CharSequence getCloseText() {
        return closeText;
    }

    public void setCloseText(CharSequence closeText) {
        this.closeText = closeText;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    public String[] getTabNames() {
        return tabNames;
    }

    public void setTabNames(String[] tabNames) {
        this.tabNames = tabNames;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setDataSource(PickerMode dataSource) {
        this.dataSource = dataSource;
    }

    public void setInitialFirstIndex(int initialFirstIndex) {
        this.initialFirstIndex = initialFirstIndex;
    }

    public void setInitialSecondIndex(int initialSecondIndex) {
        this.initialSecondIndex = initialSecondIndex;
    }

    public void setInitialThirdIndex(int initialThirdIndex) {
        this.initialThirdIndex = initialThirdIndex;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setDateConfirmListener(OnConfirmListener<DatePickerDialog> dateConfirmListener) {
        this.dateConfirmListener = dateConfirmListener;
    }

    public void setDateCloseListener(OnCloseListener<DatePickerDialog> dateCloseListener) {
        this.dateCloseListener = dateCloseListener;
    }

    public void setOptionConfirmListener(OnConfirmListener<ListPickerDialogFragment> optionConfirmListener) {
        this.optionConfirmListener = optionConfirmListener;
    }

    public void setOptionCloseListener(OnCloseListener<ListPickerDialogFragment> optionCloseListener) {
        this.optionCloseListener = optionCloseListener;
    }

    public void setCityConfirmListener(OnConfirmListener<CityPickerDialog> cityConfirmListener) {
        this.cityConfirmListener = cityConfirmListener;
    }

    public void setCityCloseListener(OnCloseListener<CityPickerDialog> cityCloseListener) {
        this.cityCloseListener = cityCloseListener;
    }

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    /**
     * The fields are public and mutable so that dialog builders can write them directly; applyTo
     * only reads them, so one Builder can fill several configs, which then share the same list
     * objects.
     */
    public static class Builder<T> {
        public CharSequence closeText;
        public CharSequence title;
        public CharSequence confirmText;

        /**
         * These defaults differ from the config's -1 and always reach the config through applyTo.
         */
        public int startMonth = 0;
        public int endMonth = 11;
        public int startYear, endYear;
        public List<T> firstLevelItems;
        public List<List<T>> secondLevelItems;
        public List<List<List<T>>> thirdLevelItems;

        public int initialFirstIndex, initialSecondIndex, initialThirdIndex;

        public OnConfirmListener<CityPickerDialog> cityConfirmListener;
        public OnCloseListener<CityPickerDialog> cityCloseListener;

        public OnConfirmListener<DatePickerDialog> dateConfirmListener;
        public OnCloseListener<DatePickerDialog> dateCloseListener;

        public OnConfirmListener<ListPickerDialogFragment> optionConfirmListener;
        public OnCloseListener<ListPickerDialogFragment> optionCloseListener;

        public PickerMode dataSource;
        public boolean cyclic;
        public boolean circle;

        public String[] tabNames;
        // 初始数据的现在位置
        public int currentPosition;

        /**
         * Copies every field, nulls included, so applying to a config that already has values
         * replaces all of them. Each setter writes a separate field, so the order of the calls
         * does not change the result.
         */
        public void applyTo(PickerConfig config) {
            config.setCloseText(closeText);
            config.setTitle(title);
            config.setConfirmText(confirmText);
            config.setCyclic(cyclic);
            config.setCircle(circle);
            config.setDataSource(dataSource);
            config.setTabNames(tabNames);
            config.setCurrentPosition(currentPosition);
            config.setDateCloseListener(dateCloseListener);
            config.setDateConfirmListener(dateConfirmListener);
            config.setOptionCloseListener(optionCloseListener);
            config.setOptionConfirmListener(optionConfirmListener);
            config.setCityConfirmListener(cityConfirmListener);
            config.setCityCloseListener(cityCloseListener);
            config.setStartYear(startYear);
            config.setEndYear(endYear);
            config.setStartMonth(startMonth);
            config.setEndMonth(endMonth);
            config.setFirstLevelItems(firstLevelItems);
            config.setSecondLevelItems(secondLevelItems);
            config.setThirdLevelItems(thirdLevelItems);
            config.setInitialFirstIndex(initialFirstIndex);
            config.setInitialSecondIndex(initialSecondIndex);
            config.setInitialThirdIndex(initialThirdIndex);
        }
    }

}
