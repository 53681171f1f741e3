/*
 * Turns a distance into a short display string. Values below 1 are treated as kilometres,
 * multiplied by 1000 and mapped to a coarse metre bucket; larger values are shown with two
 * decimals and a kilometre suffix.
 */
package com.braroria.lzzj_driver.tools;

import java.text.DecimalFormat;

/**
 * 
 * 计算距离的工具类
 *
 */

public class DistanceUtils {
	
	/**
	 * With d the scaled value: d<=10 gives 10米 (negative input too), 10<d<=20 gives 20米, 20<d<40
	 * gives 30米, 40<=d<=100 gives 40-100米, and then 50- or 100-metre steps run up to 900<d<1000,
	 * which gives 1公里. For example, 0.035 scales to 35 and gives "30米", and 0.42 scales to 420 and
	 * gives "500米".
	 */
	public static String calculationDistance(double distance){
		String length = "10米";
		if (distance < 1) {
			double distance2 = distance * 1000;
			if ( distance2 <= 10) {
				length = "10米";
			} else if (distance2 > 10 && distance2 <= 20) {
				length = "20米";
			} else if (distance2 > 20 && distance2 < 40) {
				length = "30米";
			} else if (distance2 >= 40 && distance2 <= 100) {
				length = "40-100米";
			} else if(distance2 > 100 && distance2 <= 150){
				length = "150米";
			}else if (distance2 > 150 && distance2 <= 200) {
				length = "200米";
			} else if (distance2 > 200 && distance2 <=300) {
				length = "300米";
			}else if (distance2 > 300 && distance2 <= 400) {
				length = "400米";
			} else if (distance2 > 400 && distance2 <= 500) {
				length = "500米";
			}else if (distance2 > 500 && distance2 <= 600) {
				length = "600米";
			} else if (distance2 > 600 && distance2 <= 700) {
				length = "700米";
			} else if (distance2 > 700 && distance2 <= 800) {
				length = "800米";
			} else if (distance2 > 800 && distance2 <= 900) {
				length = "900米";
			} else if (distance2 > 900 && distance2 < 1000) {
				length = "1公里";
			}
		} else {
			// "#.00" always shows two decimals, so 2.5 prints as "2.50公里" and 3.14159 as "3.14公里".
			DecimalFormat decimalFormat = new DecimalFormat("#.00");
			length = decimalFormat.format(distance) + "公里";
		}
		return length;
	}
}
