/*
 * Gathers what is shown about one palace of an ElrevanChart into a serializable holder through the
 * static factory getGongWeiInfo. The factory reads four palaces: the palace itself, the opposite
 * one six places away and the two four places away on either side. From their stars it builds the
 * main star text, tagged name lists for two star groups and a score weighing the mergeStars group
 * against the collectAuxStars group through StarScore.starRatios. When the palace has no type 0 or
 * 1 stars, the main stars are borrowed from the opposite palace. The other methods are plain
 * accessors.
 */
package oms.mmc.elrevan.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;

import app.chart.StarScore;
import app.xmldata.CharacterDetailLoader;
import app.xmldata.CharacterDetailLoader.CharacterDetail;
import app.xmldata.PalaceAttributeHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.fragment.MingPanAnalysisFragment;

import elrevan.Palace;
import elrevan.Star;
import elrevan.ElrevanChart;
import elrevan.chart.ElrevanChartView;

/**
 * <p>文件描述：详细宫位信息</p>
 *   该类主要用于保存 某一宫位是由哪些信息
 * <p>@param  ElrevanChart mingPan  命盘信息</p>
 * <p>@param int 宫位序号</p>
 * <p>@param Context  运行上下文</p> 
 * <p>@return GongWeiInfo 详细宫位信息</p>
 */
public class GongWeiInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    private String gongWei;
    private String gongWeiJiXiong;
    private Palace gongData;
    /**
     * Percentage from StarScore.starRatios rounded to two decimals; DaShiZhenYan averages it with
     * its own main star score.
     */
    private float jiSorce;
    /**
     * Type 0/1 stars of the palace, or of the opposite palace when the palace has none.
     */
    private List<Star> mainStarList;
    private String mainStar;
    private String jiStar;
    private String xiongStar;
    
    /**
     * Sets every field of the result; index is the chart position of the palace, and the chart's
     * own Star objects are changed through setMarked during scoring.
     */
    public static GongWeiInfo getGongWeiInfo(ElrevanChart mPan, int index, Context mContext){
        GongWeiInfo gongWeiInfo = new GongWeiInfo();
        Resources resources = mContext.getResources();
        SpannableStringBuilder resultStr = new SpannableStringBuilder();
        
        final Palace sPalace = mPan.getPalace(index);
        gongWeiInfo.setGongData(sPalace);
        
        final int gongPosition = MingPanAnalysisFragment.calcGongIndex(mPan.getMingGongIndex(), index);
        // The palace itself after wrapping; stars located there weigh double in both unmarked
        // counts.
        final int zhengTouIndex =  ElrevanChartView.wrapIndex(index);
        
        // The opposite palace is six places on, the two jiaHui palaces four places back and
        // forward.
        final int duiZhaoIndex = ElrevanChartView.wrapIndex(index+6);
        final int jiaHuiIndex  = ElrevanChartView.wrapIndex(index-4);
        final int jiaHui2Index = ElrevanChartView.wrapIndex(index+4);
        
        final int cRed = resources.getColor(R.color.oms_mmc_red);
        
        
        String gong;
        
        final Palace duiZhaoPalace = mPan.getPalace(duiZhaoIndex);
        final Palace jiaHuiPalace = mPan.getPalace(jiaHuiIndex);
        final Palace jiaHui2Palace = mPan.getPalace(jiaHui2Index);
        
        final List<Star> starsA = sPalace.getStars();
        final List<Star> starsB = duiZhaoPalace.getStars();
        final List<Star> starsC = jiaHuiPalace.getStars();
        final List<Star> starsD = jiaHui2Palace.getStars();
        
        // Holds the palace's name; it fills the second slot of every in_minggong label.
        String mainStarList = sPalace.getName();
        
        List<Star> infoStarsA = MingPanAnalysisFragment.filterByType01(starsA);
        StringBuffer mainStarStr = new StringBuffer();
        boolean noMainStar = false;
        
        // A palace with no type 0/1 stars borrows them from the opposite palace. noMainStar then
        // wraps the name list in the elrevan_plug_kong_gong text.
        if (infoStarsA.isEmpty() ) {
            final Palace dzPalace = mPan.getPalace(duiZhaoIndex);
            infoStarsA = MingPanAnalysisFragment.filterByType01(starsB);
            String newGong = resources.getString(R.string.elrevan_plug_analysis_info_tip,sPalace.getName(),dzPalace.getName());
            resultStr.append(MingPanAnalysisFragment.makeColoredText(newGong,cRed));
            resultStr.append("\n\n");
            noMainStar = true;
        }
        
        //该处为判定 是否空宫 ，无主星；
        
        
        Integer[] infoStarIds = MingPanAnalysisFragment.toIntegerArray(infoStarsA);
        // Character strengths and weaknesses are loaded only when gongPosition is 0.
        if (gongPosition == 0) {
            CharacterDetailLoader loader = new CharacterDetailLoader(mContext);

            CharacterDetail dzi = loader.loadDetail(infoStarIds);
            gong = resources.getString(R.string.elrevan_plug_analysis_info_data_minggong_title, dzi.getName());
            resultStr.append(MingPanAnalysisFragment.makeColoredText(gong, cRed)).append("\n");
            resultStr.append(MingPanAnalysisFragment.makeBoldItalicText(resources.getString(R.string.elrevan_plug_analysis_info_title_advantage)));
            resultStr.append(dzi.getStrength()).append("\n");
            resultStr.append(MingPanAnalysisFragment.makeBoldItalicText(resources.getString(R.string.elrevan_plug_analysis_info_title_disadvantage)));
            resultStr.append(dzi.getWeakness()).append("\n\n");
        }
        String[] diZiList = resources.getStringArray(R.array.oms_mmc_di_zhi);
        final int branch = sPalace.getEarthBranch();
        // The gongWei text is the palace name with its earth branch from oms_mmc_di_zhi, followed
        // by the attribute PalaceAttributeHelper gives for that position and branch.
        String palaceAtr = new PalaceAttributeHelper(mContext).getAttribute(gongPosition, branch);
        gong = resources.getString(R.string.elrevan_plug_analysis_info_title_gongwei,sPalace.getName(),diZiList[branch]);
        String gongWeiData = gong + palaceAtr;
        gongWeiInfo.setGongWei(gongWeiData);
        
        Iterator<Star> mainStarIterator = infoStarsA.iterator();
        List<Star> stars = new ArrayList<>();
        // Pooled in the order own, opposite, then the two jiaHui palaces, which is also the order
        // of names in jiStar.
        stars.addAll(MingPanAnalysisFragment.mergeStars(starsA));
        stars.addAll(MingPanAnalysisFragment.mergeStars(starsB));
        stars.addAll(MingPanAnalysisFragment.mergeStars(starsC));
        stars.addAll(MingPanAnalysisFragment.mergeStars(starsD));
        StringBuffer jiStar = new StringBuffer();
        Iterator<Star> jiStarIterator = stars.iterator();
        while(jiStarIterator.hasNext()){
            Star star = jiStarIterator.next();
            int gIndex = star.getPalaceIndex();
            String gName = star.getName();
            Star ps = star.getPartnerStar();
            // A partner other than id 31 switches to the star's own full name; the second loop
            // does the opposite and uses the partner's full name only when its id is 31.
            if(ps != null && ps.getId() != 31){
                gName = star.getFullName();
            }
            // Tags each name by where its star sits; checks run in this order, so the own palace
            // wins if indexes coincide, and a star located anywhere else keeps its bare name.
            if(gIndex == index ){
               gName = resources.getString(R.string.elrevan_plug_analysis_info_title_in_minggong,gName,mainStarList);
            }else if(gIndex == duiZhaoIndex){
                gName = resources.getString(R.string.elrevan_plug_analysis_duizhao,gName);
            }else if(gIndex == jiaHuiIndex || gIndex == jiaHui2Index){
                gName = resources.getString(R.string.elrevan_plug_analysis_jiahui,gName);
            }
            jiStar.append(gName);
            if(jiStarIterator.hasNext()){
                jiStar.append("、");
            }
        }
        // An empty pool gives the wu_mainstar placeholder instead of an empty string; the
        // collectAuxStars list falls back to wu_shaxing the same way.
        if(jiStar.length() == 0){
            jiStar.append(resources.getString(R.string.elrevan_plug_analysis_wu_mainstar));
        }
        //设置mainStarList
        gongWeiInfo.setMainStarList(infoStarsA);
        
        gongWeiInfo.setJiStar(jiStar.toString());
        // Joins the main star names with 、; borrowed names are then wrapped in the kong_gong text.
        while(mainStarIterator.hasNext()) {
            mainStarStr.append(mainStarIterator.next().getName());
            if (mainStarIterator.hasNext()) {
                mainStarStr.append("、");
            }
        }
        if(noMainStar){
            gongWeiInfo.setMainStar(mContext.getString(R.string.elrevan_plug_kong_gong,mainStarStr.toString()));
        }else{
            gongWeiInfo.setMainStar(mainStarStr.toString());
        }
        
        StringBuffer xiongStar = new StringBuffer();
        final List<Star> starA = new ArrayList<>();
        starA.addAll(MingPanAnalysisFragment.collectAuxStars(starsA));
        starA.addAll(MingPanAnalysisFragment.collectAuxStars(starsB));
        starA.addAll(MingPanAnalysisFragment.collectAuxStars(starsC));
        starA.addAll(MingPanAnalysisFragment.collectAuxStars(starsD));
        Iterator<Star> xiongStarIterator = starA.iterator();
        while (xiongStarIterator.hasNext()) {
            Star star = xiongStarIterator.next();
            String gName = star.getName();
            int gIndex = star.getPalaceIndex();
            Star ps = star.getPartnerStar();
            if(ps != null && ps.getId() == 31){
                gName = ps.getFullName();
            }
            if(gIndex == index){
                gName =  resources.getString(R.string.elrevan_plug_analysis_info_title_in_minggong,gName,mainStarList);
            }else if(gIndex == duiZhaoIndex){
                gName = resources.getString(R.string.elrevan_plug_analysis_duizhao,gName);
            }else if(gIndex == jiaHuiIndex || gIndex == jiaHui2Index){
                gName = resources.getString(R.string.elrevan_plug_analysis_jiahui,gName);
            }
            xiongStar.append(gName);
            
             if(xiongStarIterator.hasNext()){
                 xiongStar.append("、");
            }
        }
       
        // The mark flag lives on the chart's Star objects, so each pass clears it before deciding;
        // the count below must follow this pass directly, because the later pass over the
        // mergeStars pool clears and resets the flag on any star the pools share.
        final List<Star> resultA = new ArrayList<>();
        for (int i = 0, size = starA.size(); i < size; i++) {
            Star star = starA.get(i);
            star.setMarked(false);
            if (MingPanAnalysisFragment.containsStarId(star, starA)) {
                star.setMarked(true);
                resultA.add(star);
            }
        }
        // Marked stars score 3 per whole pair by integer division, e.g. 5 marked give 5/2*3=6; an
        // odd one adds nothing.
        int resultScoreA = resultA.size() / 2 * 3;
        int jiLongScoreInA = 0;
        int otherScoreInA = 0;
        for (int i = 0, size = starA.size(); i < size; i++) {
            Star star = starA.get(i);
            if(!star.isMarked()){
                int gIndex = star.getPalaceIndex();
                if (gIndex == zhengTouIndex) {
                    jiLongScoreInA++;
                } else {
                    otherScoreInA++;
                }
            }
        
        }
        // Unmarked stars count 2 in the palace itself and 1 elsewhere, e.g. 2 marked, one unmarked
        // here and two elsewhere give 3+2+2=7.
        int totalScoreA = jiLongScoreInA * 2 + otherScoreInA + resultScoreA;
        if(xiongStar.length() == 0){
            xiongStar.append(resources.getString(R.string.elrevan_plug_analysis_wu_shaxing));
        }
        gongWeiInfo.setXiongStar(xiongStar.toString());
        
        final List<Star> jresultA = new ArrayList<>();
        for (int i = 0, size = stars.size(); i < size; i++) {
            Star star = stars.get(i);
            star.setMarked(false);
            if (MingPanAnalysisFragment.containsStarId(star, stars)) {
                star.setMarked(true);
                jresultA.add(star);
            }
        }
        // Same pair rule as above, for the mergeStars pool.
        int resultScoreB = jresultA.size() / 2 * 3;
        
        //获得辅助星；
        final List<Star> infoStars = MingPanAnalysisFragment.filterAttached(stars);
        final int jiLongSize = infoStars.size();
        int resultScoreC = 0;
        // Attached stars score 2 for a single one in the palace itself or 1 elsewhere, 3 for two
        // and 6 for three; none or more than three add nothing.
        if (jiLongSize == 1) {
            Star star = infoStars.get(0);
            boolean b = star.getPalaceIndex() == zhengTouIndex;
            resultScoreC = b ? 2 : 1;
        } else if (jiLongSize == 2) {
            resultScoreC = 3;
        } else if (jiLongSize == 3) {
            resultScoreC = 6;
        }
        int jiLongScoreInB = 0;
        int otherScoreInB = 0;
        for (int i = 0, size = stars.size(); i < size; i++) {
            Star star = stars.get(i);
            int gIndex = star.getPalaceIndex();
            int type = star.getType();
            // Stars of type 0 or 1 and the star with id 15 are left out of this count.
            if(type == 1 || type == 0 || star.getId() == 15){
                continue;
            }
            if (!star.isMarked()) {
                if (gIndex == zhengTouIndex) {
                    jiLongScoreInB++;
                } else {
                    otherScoreInB++;
                }
            }
        
        }
        final String[] xingXiangs = resources.getStringArray(R.array.elrevan_plug_xingxiang);
        
        // The first argument totals the mergeStars pool, the second the collectAuxStars pool; the
        // first ratio becomes the stored score and the second, cast to int, picks the xingxiang
        // label.
        float[] prents = StarScore.starRatios(resultScoreC + jiLongScoreInB * 2 + otherScoreInB + resultScoreB,totalScoreA);
        float score = Math.round(prents[0]*100)/100.0f;
        
        String gongWeiJiXiong = resources.getString(R.string.elrevan_plug_analysis_gongwei_jixong,score+"%",xingXiangs[(int)prents[1]]);
        gongWeiInfo.setGongWeiJiXiong(gongWeiJiXiong);
        gongWeiInfo.setJiSorce(score);
        return gongWeiInfo;
    }   
    
    public Palace getGongData() {
        return gongData;
    }
    public String getGongWei() {
        return gongWei;
    }
    public String getGongWeiJiXiong() {
        return gongWeiJiXiong;
    }
    public List<Star> getMainStarList() {
        return mainStarList;
    }
    public void setGongData(Palace gongData) {
        this.gongData = gongData;
    }
    public void setGongWei(String gongWei) {
        this.gongWei = gongWei;
    }
    
    
    public void setGongWeiJiXiong(String gongWeiJiXiong) {
        this.gongWeiJiXiong = gongWeiJiXiong;
    }
    
    
    public void setMainStarList(List<Star> mainStarList) {
        this.mainStarList = mainStarList;
    }
    public float getJiSorce() {
        return jiSorce;
    }
    public void setJiSorce(float jiSorce) {
        this.jiSorce = jiSorce;
    }
    public String getMainStar() {
        return mainStar;
    }
    public void setMainStar(String mainStar) {
        this.mainStar = mainStar;
    }
    public String getJiStar() {
        return jiStar;
    }
    public void setJiStar(String jiStar) {
        this.jiStar = jiStar;
    }
    public String getXiongStar() {
        return xiongStar;
    }
    public void setXiongStar(String xiongStar) {
        this.xiongStar = xiongStar;
    }
    
}
