/*
 * Raw ArrayList subtype with no added members, held by AdContainer.
 */
package cn.ralrinor.android.model;

import java.util.ArrayList;

public class AdItemList extends ArrayList {
}
