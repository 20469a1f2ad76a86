package cn.ralrinor.android.model;

import java.util.ArrayList;

/**
 * 广告列表
 */

public class AdList extends ArrayList {
}
