/*
 * Converts observation code strings into mipmap resource ids for weather symbols: total cloud
 * amount, pw codes and ww codes. Each method parses its argument with Integer.parseInt, so a null,
 * empty or non-integer string throws NumberFormatException. Each then walks an if/else chain where
 * the first matching branch wins, and a final else supplies a default image. Every path therefore
 * assigns an image.
 */
package com.fensarel.nwapp_hd.util;

import com.fensarel.nwapp_hd.R;

public class NumberForecastImgUtil{
    /**
     * Every method is static; the constructor holds no state.
     */
    public NumberForecastImgUtil(){}

    /**
     * @desc 获取云量图片
     * @param totalClound 总云量
     * @return 对应云量图片的资源id
     */
    public static int getTotalCloudImg(String totalClound){
        //过滤无用的零
        totalClound= Utils.deleteZero(totalClound);
        // Utils.deleteZero runs first, so parseInt sees its result rather than the raw argument.
        int totalCloudValue=Integer.parseInt(totalClound);
        // For example, 0 gives n0 and 1 gives n1. 2 or 3 gives n2, and 4 through 7 give n3 through
        // n6. 8 or 9 gives n7 and 10 gives n8. Anything above 10, or any negative value, falls to
        // n9. Tracing "3": the 0 and 0–1 tests fail and the 2–3 test matches, giving obser_n2.
        int resoId;
        //如果为100则是n9
        if(totalCloudValue==0)
            resoId= R.mipmap.obser_n0;
        else if (totalCloudValue>0&&totalCloudValue<=1)
            resoId= R.mipmap.obser_n1;
        else if (totalCloudValue>=2&&totalCloudValue<=3)
            resoId= R.mipmap.obser_n2;
        else if (totalCloudValue==4)
            resoId= R.mipmap.obser_n3;
        else if (totalCloudValue==5)
            resoId= R.mipmap.obser_n4;
        else if (totalCloudValue==6)
            resoId= R.mipmap.obser_n5;
        else if (totalCloudValue==7)
            resoId= R.mipmap.obser_n6;
        else if (totalCloudValue>=8&&totalCloudValue<=9)
            resoId= R.mipmap.obser_n7;
        else if (totalCloudValue==10)
            resoId= R.mipmap.obser_n8;
        else
            resoId= R.mipmap.obser_n9;
        return resoId;
    }
    /**
     * 获取pw对应的图片资源id
     * @param value
     * @return
     */
    public static int getPwImg(String value){
        // Codes 3 through 9 map to the image with the same number. Any other value, including 0 to
        // 2 and anything above 9, falls back to obser_pw8, the same image as code 8.
        int v=Integer.parseInt(value);
        int resoId=0;
        if(v==3){
            resoId= R.mipmap.obser_pw3;
        }else if(v==4){
            resoId= R.mipmap.obser_pw4;
        }else if(v==5){
            resoId= R.mipmap.obser_pw5;
        }else if(v==6){
            resoId= R.mipmap.obser_pw6;
        }else if(v==7){
            resoId= R.mipmap.obser_pw7;
        }else if(v==8){
            resoId= R.mipmap.obser_pw8;
        }else if(v==9){
            resoId= R.mipmap.obser_pw9;
        }else {
            resoId= R.mipmap.obser_pw8;
        }
        return resoId;
    }
    /**
     * ww代码对应的图片
     * @param value
     * @return
     */
    public static int getWWImg(String value){
        // parseInt accepts leading zeros and a sign, so "07" gives 7 and obser_ww7. A decimal such
        // as "7.0" throws instead.
        int v=Integer.parseInt(value);
        int resoId=0;
        // Branches are checked top to bottom and the first match wins. Values 4 through 47 map to
        // the image of the same number; for example, 17 gives obser_ww17. Every other value,
        // including 0–3 and anything above 47, falls back to obser_ww10.
        if(v==4){
            resoId= R.mipmap.obser_ww4;
        }else if(v==5){
            resoId= R.mipmap.obser_ww5;
        }else if(v==6){
            resoId= R.mipmap.obser_ww6;
        }else if(v==7){
            resoId= R.mipmap.obser_ww7;
        }else if(v==8){
            resoId= R.mipmap.obser_ww8;
        }else if(v==9){
            resoId= R.mipmap.obser_ww9;
        }else if(v==10){
            resoId= R.mipmap.obser_ww10;
        }else if(v==11){
            resoId= R.mipmap.obser_ww11;
        }else if(v==12){
            resoId= R.mipmap.obser_ww12;
        }else if(v==13){
            resoId= R.mipmap.obser_ww13;
        }else if(v==14){
            resoId= R.mipmap.obser_ww14;
        }else if(v==15){
            resoId= R.mipmap.obser_ww15;
        }else if(v==16){
            resoId= R.mipmap.obser_ww16;
        }else if(v==17){
            resoId= R.mipmap.obser_ww17;
        }else if(v==18){
            resoId= R.mipmap.obser_ww18;
        }else if(v==19){
            resoId= R.mipmap.obser_ww19;
        }else if(v==20){
            resoId= R.mipmap.obser_ww20;
        }else if(v==21){
            resoId= R.mipmap.obser_ww21;
        }else if(v==22){
            resoId= R.mipmap.obser_ww22;
        }else if(v==23){
            resoId= R.mipmap.obser_ww23;
        }else if(v==24){
            resoId= R.mipmap.obser_ww24;
        }else if(v==25){
            resoId= R.mipmap.obser_ww25;
        }else if(v==26){
            resoId= R.mipmap.obser_ww26;
        }else if(v==27){
            resoId= R.mipmap.obser_ww27;
        }else if(v==28){
            resoId= R.mipmap.obser_ww28;
        }else if(v==29){
            resoId= R.mipmap.obser_ww29;
        }else if(v==30){
            resoId= R.mipmap.obser_ww30;
        }else if(v==31){
            resoId= R.mipmap.obser_ww31;
        }else if(v==32){
            resoId= R.mipmap.obser_ww32;
        }else if(v==33){
            resoId= R.mipmap.obser_ww33;
        }else if(v==34){
            resoId= R.mipmap.obser_ww34;
        }else if(v==35){
            resoId= R.mipmap.obser_ww35;
        }else if(v==36){
            resoId= R.mipmap.obser_ww36;
        }else if(v==37){
            resoId= R.mipmap.obser_ww37;
        }else if(v==38){
            resoId= R.mipmap.obser_ww38;
        }else if(v==39){
            resoId= R.mipmap.obser_ww39;
        }else if(v==40){
            resoId= R.mipmap.obser_ww40;
        }else if(v==41){
            resoId= R.mipmap.obser_ww41;
        }else if(v==42){
            resoId= R.mipmap.obser_ww42;
        }else if(v==43){
            resoId= R.mipmap.obser_ww43;
        }else if(v==44){
            resoId= R.mipmap.obser_ww44;
        }else if(v==45){
            resoId= R.mipmap.obser_ww45;
        }else if(v==46){
            resoId= R.mipmap.obser_ww46;
        }else if(v==47){
            resoId= R.mipmap.obser_ww47;
        }else if(v==16){
            resoId= R.mipmap.obser_ww16;
        }else if(v==17){
            resoId= R.mipmap.obser_ww17;
        }else if(v==18){
            resoId= R.mipmap.obser_ww18;
        }else if(v==19){
            resoId= R.mipmap.obser_ww19;
        }else if(v==20){
            resoId= R.mipmap.obser_ww20;
        }else if(v==21){
            resoId= R.mipmap.obser_ww21;
        }else if(v==22){
            resoId= R.mipmap.obser_ww22;
        }else if(v==23){
            resoId= R.mipmap.obser_ww23;
        }else if(v==24){
            resoId= R.mipmap.obser_ww24;
        }else if(v==25){
            resoId= R.mipmap.obser_ww25;
        }else if(v==26){
            resoId= R.mipmap.obser_ww26;
        }else if(v==27){
            resoId= R.mipmap.obser_ww27;
        }else if(v==28){
            resoId= R.mipmap.obser_ww28;
        }else if(v==29){
            resoId= R.mipmap.obser_ww29;
        }else if(v==30){
            resoId= R.mipmap.obser_ww30;
        }else if(v==31){
            resoId= R.mipmap.obser_ww31;
        }else if(v==32){
            resoId= R.mipmap.obser_ww32;
        }else if(v==33){
            resoId= R.mipmap.obser_ww33;
        }else if(v==34){
            resoId= R.mipmap.obser_ww34;
        }else if(v==35){
            resoId= R.mipmap.obser_ww35;
        }else if(v==36){
            resoId= R.mipmap.obser_ww36;
        }
        else {
            resoId= R.mipmap.obser_ww10;
        }
        return resoId;
    }
}
