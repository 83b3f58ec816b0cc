package com.zalvivan.ght.Activity;

/** 曲线图, 由调用者传入的 type 决定读数种类 (见 FlagChartActivity) */
public class FlagChart_Sugar_Activity extends FlagChartActivity {
}
