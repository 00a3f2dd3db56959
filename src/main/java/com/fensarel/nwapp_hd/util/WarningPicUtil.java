/*
 * Maps text values from weather data to Android drawable resource IDs for display. A full warning
 * name such as "暴雨红色预警" maps to its warning image, and a wind value written as a decimal string
 * maps to one of the obser_wind images. Both methods are static, keep no state and can be called
 * in any order. Each is a single switch on the string, so the input must match a case label
 * character for character.
 */
package com.fensarel.nwapp_hd.util;

import com.fensarel.nwapp_hd.R;

public class WarningPicUtil {
	
	/**
	 * Returns the image ID for a warning whose text is the hazard name, then the colour level,
	 * then 预警; e.g. "大风橙色预警" gives R.mipmap._0038_dw53. Only whole-string matches count, so text
	 * with extra spaces or without the 预警 suffix falls to default. A null argument throws
	 * NullPointerException, because a string switch calls hashCode on it.
	 */
	public static int getWarningPic(String warning){
		switch (warning){
			//冰雹
			case "冰雹蓝色预警":
				return R.mipmap._0000_dw101;
			case "冰雹黄色预警":
				return R.mipmap._0001_dw102;
			case "冰雹橙色预警":
				return R.mipmap._0002_dw103;
			case "冰雹红色预警":
				return R.mipmap._0003_dw104;

			//台风
			case "台风蓝色预警":
				return R.mipmap._0004_dw11;
			case "台风黄色预警":
				return R.mipmap._0009_dw12;
			case "台风橙色预警":
				return R.mipmap._0014_dw13;
			case "台风红色预警":
				return R.mipmap._0019_dw14;

			//大风
			case "大风蓝色预警":
				return R.mipmap._0036_dw51;
			case "大风黄色预警":
				return R.mipmap._0037_dw52;
			case "大风橙色预警":
				return R.mipmap._0038_dw53;
			case "大风红色预警":
				return R.mipmap._0039_dw54;

			//大雾
			case "大雾蓝色预警":
				return R.mipmap._0010_dw121;
			case "大雾黄色预警":
				return R.mipmap._0011_dw122;
			case "大雾橙色预警":
				return R.mipmap._0012_dw123;
			case "大雾红色预警":
				return R.mipmap._0013_dw124;

			//道路结冰
			case "道路结冰蓝色预警":
				return R.mipmap._0020_dw141;
			case "道路结冰黄色预警":
				return R.mipmap._0021_dw142;
			case "道路结冰橙色预警":
				return R.mipmap._0022_dw143;
			case "道路结冰红色预警":
				return R.mipmap._0023_dw144;

			//高温
			case "高温蓝色预警":
				return R.mipmap._0044_dw71;
			case "高温黄色预警":
				return R.mipmap._0045_dw72;
			case "高温橙色预警":
				return R.mipmap._0046_dw73;
			case "高温红色预警":
				return R.mipmap._0047_dw74;

			//多类气象灾害预警
			case "雷电蓝色预警":
				return R.mipmap._0052_dw91;
			case "雷电黄色预警":
				return R.mipmap._0053_dw92;
			case "雷电橙色预警":
				return R.mipmap._0054_dw93;
			case "雷电红色预警":
				return R.mipmap._0055_dw94;
			// These cases run from red to blue rather than blue to red. Case order has no effect
			// in a string switch, so each label still maps only to its own image.
			case "雷雨大风红色预警":
				return R.mipmap._0056_dw95;
			case "雷雨大风橙色预警":
				return R.mipmap._0056_dw96;
			case "雷雨大风黄色预警":
				return R.mipmap._0056_dw97;
			case "雷雨大风蓝色预警":
				return R.mipmap._0056_dw98;

			//干旱
			case "干旱蓝色预警":
				return R.mipmap._0048_dw81;
			case "干旱黄色预警":
				return R.mipmap._0049_dw82;
			case "干旱橙色预警":
				return R.mipmap._0050_dw83;
			case "干旱红色预警":
				return R.mipmap._0051_dw84;
			// The 强对流 cases sit under the 干旱 heading but are separate labels, and their images use
			// named resources instead of the _00xx pattern.
			case "强对流黄色预警":
				return R.mipmap.qdl_yellow;
			case "强对流蓝色预警":
				return R.mipmap.qdl_blue;
			case "强对流橙色预警":
				return R.mipmap.qdl_orange;
			case "强对流红色预警":
				return R.mipmap.qdl_red;

			//寒潮
			case "寒潮蓝色预警":
				return R.mipmap._0032_dw41;
			case "寒潮黄色预警":
				return R.mipmap._0033_dw42;
			case "寒潮橙色预警":
				return R.mipmap._0034_dw43;
			case "寒潮红色预警":
				return R.mipmap._0035_dw44;

			//雾冻
			case "雾冻蓝色预警":
				return R.mipmap._0005_dw111;
			case "雾冻黄色预警":
				return R.mipmap._0006_dw112;
			case "雾冻橙色预警":
				return R.mipmap._0007_dw113;
			case "雾冻红色预警":
				return R.mipmap._0008_dw114;

			//霾
			case "霾蓝色预警":
				return R.mipmap._0015_dw131;
			case "霾黄色预警":
				return R.mipmap._0016_dw132;
			case "霾橙色预警":
				return R.mipmap._0017_dw133;
			case "霾红色预警":
				return R.mipmap._0018_dw134;

			//暴雪
			case "暴雪蓝色预警":
				return R.mipmap._0028_dw31;
			case "暴雪黄色预警":
				return R.mipmap._0029_dw32;
			case "暴雪橙色预警":
				return R.mipmap._0030_dw33;
			case "暴雪红色预警":
				return R.mipmap._0031_dw34;

			//暴雨
			case "暴雨蓝色预警":
				return R.mipmap._0024_dw21;
			case "暴雨黄色预警":
				return R.mipmap._0025_dw22;
			case "暴雨橙色预警":
				return R.mipmap._0026_dw23;
			case "暴雨红色预警":
				return R.mipmap._0027_dw24;

			//沙尘暴
			case "沙尘暴蓝色预警":
				return R.mipmap._0040_dw61;
			case "沙尘暴黄色预警":
				return R.mipmap._0041_dw62;
			case "沙尘暴橙色预警":
				return R.mipmap._0042_dw63;
			case "沙尘暴红色预警":
				return R.mipmap._0043_dw64;
			// Unmatched text leaves the switch and reaches the return below.
			default:
		}
		// A return value of 0 marks an unrecognised warning. Android never assigns 0 as a resource
		// ID, so it cannot be mistaken for one of the images above.
		return 0;
	}

	/**
	 * Returns the obser_wind image whose number equals the wind value, for "0" through "38"; e.g.
	 * "12" gives R.mipmap.obser_wind12. Matching is on exact text, so "05", " 5" or "5.0" are not
	 * treated as 5. A null argument throws NullPointerException.
	 */
	public static int getWindPic(String wind) {
		switch (wind){
			case "0":
				return R.mipmap.obser_wind0;
			case "1":
				return R.mipmap.obser_wind1;
			case "2":
				return R.mipmap.obser_wind2;
			case "3":
				return R.mipmap.obser_wind3;
			case "4":
				return R.mipmap.obser_wind4;
			case "5":
				return R.mipmap.obser_wind5;
			case "6":
				return R.mipmap.obser_wind6;
			case "7":
				return R.mipmap.obser_wind7;
			case "8":
				return R.mipmap.obser_wind8;
			case "9":
				return R.mipmap.obser_wind9;
			case "10":
				return R.mipmap.obser_wind10;
			case "11":
				return R.mipmap.obser_wind11;
			case "12":
				return R.mipmap.obser_wind12;
			case "13":
				return R.mipmap.obser_wind13;
			case "14":
				return R.mipmap.obser_wind14;
			case "15":
				return R.mipmap.obser_wind15;
			case "16":
				return R.mipmap.obser_wind16;
			case "17":
				return R.mipmap.obser_wind17;
			case "18":
				return R.mipmap.obser_wind18;
			case "19":
				return R.mipmap.obser_wind19;
			case "20":
				return R.mipmap.obser_wind20;
			case "21":
				return R.mipmap.obser_wind21;
			case "22":
				return R.mipmap.obser_wind22;
			case "23":
				return R.mipmap.obser_wind23;
			case "24":
				return R.mipmap.obser_wind24;
			case "25":
				return R.mipmap.obser_wind25;
			case "26":
				return R.mipmap.obser_wind26;
			case "27":
				return R.mipmap.obser_wind27;
			case "28":
				return R.mipmap.obser_wind28;
			case "29":
				return R.mipmap.obser_wind29;
			case "30":
				return R.mipmap.obser_wind30;
			case "31":
				return R.mipmap.obser_wind31;
			case "32":
				return R.mipmap.obser_wind32;
			case "33":
				return R.mipmap.obser_wind33;
			case "34":
				return R.mipmap.obser_wind34;
			case "35":
				return R.mipmap.obser_wind35;
			case "36":
				return R.mipmap.obser_wind36;
			case "37":
				return R.mipmap.obser_wind37;
			case "38":
				return R.mipmap.obser_wind38;
			// Any other text, including values above 38 and the empty string, gets the same image
			// as "0". Unlike getWarningPic, this method never returns 0, so a caller cannot tell
			// an unknown value from a real "0" by the result.
			default:
				return R.mipmap.obser_wind0;

		}

	}
}
