/*
 * Holds one process-wide boolean in a static field that starts false. setValue and getValue share
 * it, and reset sets it back to false.
 */
package com.veltetor.base;

/**
* @ClassName: FlagHolder
* @Description: 保存标志位
*/

public class FlagHolder {
	private static boolean value ;
	
	public static void setValue(boolean value){
		FlagHolder.value = value;
	}
	
	public static boolean getValue(){
		return value;
	}
	
	public static void reset(){
		value = false;
	}
}
