/*
 * Turns sensor x and y readings into a rotation of 0, 90, 180 or 270 degrees by the stronger axis;
 * for example, x=5 and y=1 give 270.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.util;

public class HomeworkSensorUtils {

	public static int getSensorAngle(float x,float y){

		int angle = 0;
		if(Math.abs(x) > Math.abs(y)){
			if(x > 2){
				angle = 270;
			}else if(x < -2){
				angle = 90;
			}
		}else{
			if(y > 3){
				angle = 0;
			}else if(y < -3){
				angle = 180;
			}
		}
		return angle;
	}

}
