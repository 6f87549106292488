package com.garneren.lib.workspace.bean;

/**
 * The drinking-water quality shown on the home page (WaterQualityApi). No caller reads its fields.
 */
public class WaterQualityResult {
}
