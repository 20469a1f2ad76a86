/*
 * Raw ArrayList subtype with no added members, held by AdHolder as adCache.
 */
package cn.ralrinor.android.model;

import java.util.ArrayList;

public class AdList2 extends ArrayList {
}
