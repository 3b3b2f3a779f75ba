/*
 * Copies an array into a new ArrayList in the same order, keeping null elements; a null array
 * yields null rather than an empty list.
 */
package com.velreno.zxc.customer.util;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtil {
	public static List<Object> array2List(Object[] arr){
		List<Object> result = null;
		if(arr == null){
			result = null;
		}else{
			result = new ArrayList<Object>();
			for(Object obj : arr){
				result.add(obj);
			}
		}
		
		return result;
	}
}
