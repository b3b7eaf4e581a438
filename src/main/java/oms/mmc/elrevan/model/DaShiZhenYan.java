/*
 * Builds per-palace advice entries from an ElrevanChart. For each selected palace it scores the
 * main stars by brightness and blends that with the auxiliary score from GongWeiInfo. It maps the
 * blend to one of five levels and gathers advice text through PalaceAdviceHelper. The constructor
 * does all of this and fills dashiInfo, then scans the chart again for a KaiYunInfo. The getters
 * only return what the constructor stored.
 */
package oms.mmc.elrevan.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;

import app.xmldata.KaiYunFangFaHelper;
import app.xmldata.PalaceAdviceHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.fragment.MingPanAnalysisFragment;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;

import elrevan.Palace;
import elrevan.Star;
import elrevan.ElrevanChart;

/**
 * <p>文件描述：该类主要通过大师振言列表</p>
 * <p>@param ElrevanChart mingpan 命盘 </p>
 * <p>@param Context 运行的上下文</p> 
 */
public class DaShiZhenYan implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * Stays null unless the scan in getKaiYunFangFa(ElrevanChart) finds a qualifying star; when
     * several qualify, the last one in palace and star order wins.
     */
    private KaiYunInfo mFangFa;
    private List<DaShiGongInfo> dashiInfo;

    private ElrevanChart mingPan;
    /**
     * Kept so that getKaiYunFangFa(ElrevanChart) can create its helper, which the constructor
     * calls after its loop.
     */
    private Context mContext;
    /**
     * Builds one DaShiGongInfo for each palace listed in elrevan_plug_mingpan_menu_gong_position, in
     * array order, and then looks up the KaiYunInfo.
     */
    public DaShiZhenYan(ElrevanChart mingpan,Context context,Person person){
        dashiInfo = new ArrayList<DaShiGongInfo>();
        mContext = context;
        this.mingPan = mingpan;
        Resources res = context.getResources();
        
        final String[] xingxiangs = res.getStringArray(R.array.elrevan_plug_xingxiang);
        int[] mainGongWei = res.getIntArray(R.array.elrevan_plug_mingpan_menu_gong_position);
        
        final int length = mainGongWei.length-1;
        final String[] gong = res.getStringArray(R.array.elrevan_plug_mingpan_menu_analysis);
        final String[] jianyi = res.getStringArray(R.array.elrevan_plug_dashi_jianyi);
        res.getIntArray(R.array.elrevan_plug_mingpan_pos);
        
        final int careerIndex = 0;
        for (int i = 0; i < length; i++) {
            int tempIndex = mainGongWei[i];
            // Counts back from the life palace and wraps once by 12, e.g. life palace 2 and offset
            // 5 give -3, then 9; one wrap keeps the result in 0..11 only while both inputs lie in
            // that range.
            int index = mingpan.getMingGongIndex() - tempIndex;
            if(index < 0) {
                index += 12;
            }
            DaShiGongInfo dashiGong = new DaShiGongInfo();
            final GongWeiInfo gongweiInfo = GongWeiInfo.getGongWeiInfo(mingpan,index,context);
            List<Star> mainStarList = gongweiInfo.getMainStarList();
            float tempWangDu = 0;
            for (Star star : mainStarList) {
                new StringBuilder().append("wandu:"+star.getTitle()+":"+star.getBrightness());
                tempWangDu += getWangDu(star.getBrightness());
            }
            new StringBuilder().append("tempWangDu:"+tempWangDu);
            //主星分数
            int size = mainStarList.size();
            // Each star adds 0 to 5 points from getWangDu, so the sum is scaled against 5 per
            // star, e.g. brightness codes 0 and 4 give 5+2=7 and 7/(2*5)*100=70; with no main
            // stars the score is 0 instead of a division by zero.
            float mainStarScore = size == 0 ? 0 : tempWangDu/(size*5) *100;
            //辅星得分
            float jiSocre = gongweiInfo.getJiSorce();
            //星曜综合 
            float xingyaoScore = size == 0 ? Math.round(jiSocre*100)/100.0f
                    : Math.round(((mainStarScore+jiSocre)/2)*100)/100.0f;
            new StringBuilder().append("dashi:"+gongweiInfo.getGongWei()+"自身分数："+xingyaoScore+": 主星分数:"+mainStarScore+"   辅助分数:"+jiSocre);
            // The blend is the average of the main and auxiliary scores rounded to two decimals,
            // or the auxiliary score alone when there is no main star; e.g. 70 and 50 give 60.0,
            // which lands in the 60 to 79 band, level 3. Scores below 19 or above 100 keep level
            // 0, and the level indexes elrevan_plug_xingxiang.
            int leve = 0;
            if(xingyaoScore < 40 && xingyaoScore >= 19){
                leve=1;
            }else if(xingyaoScore < 60 && xingyaoScore >= 40){
                leve=2;
            }else if(xingyaoScore < 79 && xingyaoScore >= 60){
                leve=3;
            }else if(xingyaoScore <= 100 && xingyaoScore >= 79){
                leve=4;
            }
            PalaceAdviceHelper helper = new PalaceAdviceHelper(context);
            SpannableStringBuilder content = new SpannableStringBuilder();
            // Only the first palace of the array takes this branch: its content joins the non-null
            // second fields from getAdviceList, and its jianyi is the second field of getAdvice;
            // the other palaces take the elrevan_plug_dashi_jianyi entry at the same position.
            if(i == careerIndex){
             List<String> ids = MingPanAnalysisFragment.starIdsToStrings(mainStarList);
             List<String[]> suggestList = helper.getAdviceList(ids, index);
             String[] adviceStr = helper.getAdvice(ids);
             for (String[] adviceInfo : suggestList) {
                 if(adviceInfo[1] == null ){
                     continue;
                 }
                 content.append(adviceInfo[1]);
             }
             dashiGong.setJianyi(adviceStr[1]);
            }else{
                int len = mainStarList.size();
                Integer[] maIds = new Integer[len];
                for (int j = 0; j < len; j++) {
                    Star star = mainStarList.get(j);
                    maIds[j]= star.getId();
                }
                // Detailed advice is keyed by earth branch, a tier of 1 when the auxiliary score
                // exceeds 50 and 2 otherwise, the palace offset from the resource array and the
                // main star ids.
                for (String[] detailAdvice : helper.getDetailAdvice(gongweiInfo.getGongData().getEarthBranch(), jiSocre>50?1:2, mainGongWei[i], maIds)) {
                    String content2 = detailAdvice[1];
                    if(content2 != null && content2 != "")
                    content.append(content2);
                }
                dashiGong.setJianyi(jianyi[i]);
            }
   
            String tempa = res.getString(R.string.elrevan_plug_dashi_zhenyan_title,person.getName(),gong[i]);
            String tempb = res.getString(R.string.elrevan_plug_zhonghe_fen,xingyaoScore+"%",xingxiangs[leve]);
                
           
            dashiGong.setTitile(tempa);
            dashiGong.setGongWei(gongweiInfo);
            dashiGong.setZhonghefen(tempb);
            dashiGong.setContent(content);
           
            dashiInfo.add(dashiGong);
        }
        getKaiYunFangFa(mingpan);
    }
    
    public KaiYunInfo getKaiYunFangFa(){
        return mFangFa;
    }
   
    /**
     * Walks all 12 palaces and, for each star with id up to 13 whose partner has id 28, replaces
     * mFangFa with that star's KaiYunInfo; the field is left unchanged when no star matches.
     */
    public void getKaiYunFangFa(ElrevanChart mingpan){
        for (int i = 0; i < 12; i++) {
            Palace palace = mingpan.getPalace(i);
            List<Star> stars = palace.getStars();
            for (Star star : stars) {
                int starId = star.getId();
                if(starId > 13){
                    continue;
                }
                Star partner = star.getPartnerStar();
                if(partner != null  && partner.getId() == 28 ){
                    //开运方法帮助类
                    KaiYunFangFaHelper mfangfa = new KaiYunFangFaHelper(mContext);
                    mFangFa = mfangfa.getKaiYunInfo(starId);
                }
                
            }
        }
    }
    
    public List<DaShiGongInfo> getAllDaShiInfo(){
        
        
        
        return dashiInfo;
    }
    /**
     * <p>函数描述：获得星曜旺度 </p>
     * <p>@param brightness
     * <p>@return</p>
     */
    public int getWangDu(int brightness){
        // Maps brightness codes to points: 0 gives 5, 1 gives 4, 8 gives 3, 4 gives 2, 6 gives 1
        // and any other code 0; 5 is the top value behind the constructor's divisor.
        int res=0;
        switch (brightness) {
            case 4:
                res=2;
                break;
            case 1:
                res=4;
                break;
            case 6:
                res=1;
                break;
            case 0:
                res=5;
                break;
            case 8:
                res=3;
                break;
            default:
                res = 0;
                break;
        }
        return res;
    }

}
