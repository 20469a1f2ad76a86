/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package cn.ralrinor.android.view;

public class EmptyMarker
{
}
