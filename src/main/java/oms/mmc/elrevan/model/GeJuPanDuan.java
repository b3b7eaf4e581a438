/*
 * Decides, for one ElrevanChart, which of a fixed set of chart patterns hold. The constructor
 * finds the ming palace through getMingIndex, reads the palaces six, minus four and plus four away
 * and the two neighbours at minus one and plus one, and stores their stars in id-keyed maps and
 * one list. Almost every check then only tests which star ids are present, the id of a star's
 * linked star, and the ming palace's dizhi; a few read palaces 1 to 5, 7, 9, 10 or 11 straight
 * from the chart by absolute index. getGeJuIndex runs every check in a fixed order and returns the
 * numbers 0 to 71 of those that hold. All fields are set in the constructor, and no method of this
 * class changes them afterwards.
 */
package oms.mmc.elrevan.model;

import app.lunar.DebugConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oms.mmc.fortunetelling.independent.elrevan.fragment.MingPanAnalysisFragment;

import elrevan.chart.ElrevanChartView;

import elrevan.Palace;
import elrevan.Star;
import elrevan.ElrevanChart;

/**
 * 此类用于 判断是否是 格局
 */
public class GeJuPanDuan implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Every star of the ming palace keyed by id, with no type filter, so checks that read this map
	 * also see stars of every type; if two stars share an id, the later one in the palace list
	 * replaces the earlier one.
	 */
	private HashMap<Integer,Star> mingGongMainStars = new HashMap<Integer,Star> ();
	/**
	 * Stars of the palace at mingIndex-1 (the Palace the constructor calls duigongPalace); flank
	 * checks look up one id here and the other id in rightGongMainStars, and usually also try the
	 * swapped pair.
	 */
	private HashMap<Integer,Star> leftGongMainStars = new HashMap<Integer,Star> ();
	/**
	 * Stars of the palace at mingIndex+1 (the Palace the constructor calls liucunPalace), keyed by
	 * id like the map above.
	 */
	private HashMap<Integer,Star> rightGongMainStars = new HashMap<Integer,Star> ();
	/**
	 * Holds the palaces at +6, -4 and +4 plus the ming palace; the ming palace stars are put last,
	 * so on an id clash the ming palace's Star instance is the one kept.
	 */
	private HashMap<Integer,Star> sfszhengStars = new HashMap<>();  // 三方四正（含命宫）
	/**
	 * Holds the +6 palace as well as the two trines, so a check that reads this map accepts a star
	 * in the opposite palace too.
	 */
	private HashMap<Integer,Star> sanFangStars = new HashMap<>();  // 三方（不含命宫）

	/**
	 * A list rather than a map, so stars with the same id from different palaces are all kept; the
	 * order is +6, -4, +4, then the ming palace, and the link scans over it see every star type.
	 */
	private List<Star> sfszMainStars = new ArrayList<Star>();
	
	private ElrevanChart mMingPan ;

	private Palace mingGongData;

	/**
	 * Compared against values from 0 to 11 by the checks; set once from the ming palace and never
	 * recomputed, so a chart changed after construction is not reflected.
	 */
	private int mingGongDiZhi;
	
	/**
	 * mingPan and every Palace it returns for the six indices must be non-null, or the calls below
	 * throw NullPointerException.
	 */
	public GeJuPanDuan(ElrevanChart mingPan){
		mMingPan = mingPan;
		int mingIndex = mMingPan.getMingIndex();
		mingGongData = mMingPan.getPalace(mingIndex);
		mingGongDiZhi = mingGongData.getDiZhi();

		List<Star> mainStar = mingGongData.getStars();
		
		// 对宫、三合两宫，以及命宫左右两邻宫
		int sfszIndex1 = ElrevanChartView.wrapIndex(mingIndex+6);
		int sfszIndex2 = ElrevanChartView.wrapIndex(mingIndex-4);
		int sfszIndex3 = ElrevanChartView.wrapIndex(mingIndex+4);
		int sfszIndex4 = ElrevanChartView.wrapIndex(mingIndex-1);
		int sfszIndex5 = ElrevanChartView.wrapIndex(mingIndex+1);
		
		// Despite the variable names below, sanfangPalace1 is the +6 palace, sanfangPalace2 and
		// sanfangPalace3 are -4 and +4, duigongPalace is -1 and liucunPalace is +1.
		List<Star> mainSanStars = new ArrayList<Star>();
		
		Palace sanfangPalace1 = mMingPan.getPalace(sfszIndex1);
		Palace sanfangPalace2 = mMingPan.getPalace(sfszIndex2);
		Palace sanfangPalace3 = mMingPan.getPalace(sfszIndex3);
		Palace duigongPalace= mMingPan.getPalace(sfszIndex4);
		Palace liucunPalace = mMingPan.getPalace(sfszIndex5);
		
		mainSanStars.addAll(sanfangPalace1.getStars());
		mainSanStars.addAll(sanfangPalace2.getStars());
		mainSanStars.addAll(sanfangPalace3.getStars());
		this.sfszMainStars.addAll(mainSanStars);
		this.sfszMainStars.addAll(mingGongData.getStars());
		
		// The trine and opposite stars go in first and the ming stars after, so sfszhengStars ends
		// up holding the ming palace instance for any shared id.
		for(Star sanFangStar:mainSanStars){
			sfszhengStars.put(sanFangStar.getId(), sanFangStar);
			sanFangStars.put(sanFangStar.getId(), sanFangStar);
		}
		for(Star star:mainStar){
			this.mingGongMainStars.put(star.getId(), star);
			this.sfszhengStars.put(star.getId(), star);
		}
		// The neighbours feed only the left and right maps; they are kept out of sfszhengStars,
		// sanFangStars and sfszMainStars.
		List<Star> duigongStars = duigongPalace.getStars();
		for(Star star:duigongStars){
			this.leftGongMainStars.put(star.getId(), star);
		}

		List<Star> liucunStars = liucunPalace.getStars();
		for(Star star:liucunStars){
			this.rightGongMainStars.put(star.getId(), star);
		}
	}

	/**
	 * Returns a new list of the stars whose type is 0 or 1, in input order; an empty input gives
	 * an empty list, and the input list is not modified.
	 */
	public static List<Star> getMainStarList(List<Star> fullStars){
		List<Star> resultList = new ArrayList<Star>();
		for(Star star:fullStars){
			int type = star.getType();
			if(type == 0||type == 1){
				resultList.add(star);
			}
		}
		return resultList;
	}
	
	/**
	 * Like getMainStarList but also keeps type 3; it returns a fresh ArrayList, so callers such as
	 * getJiaHuiStars can append to it.
	 */
	public static List<Star> getTHMStarList(Palace palaceData){
		List<Star> fullStars = palaceData.getStars();
		
		List<Star> resultList = new ArrayList<Star>();
		for(Star star:fullStars){
			int type = star.getType();
			if(type == 0||type == 1||type == 3){
				resultList.add(star);
			}
		}
		
		return resultList;
	}
	
	/**
	 * True only when star 22 is in the ming palace (any type) and the ming dizhi is 6.
	 */
	public boolean getMaTouDaiJianGe(){
		Star star = mingGongMainStars.get(22);
		if(star!=null&&mingGongDiZhi == 6){
			return true;
		}
		return false;
	}

	/**
	 * Needs stars 0 and 8 together in the ming palace and a dizhi of 3 or 9.
	 */
	public boolean getJiJuMaoYouGe(){
		Star star = mingGongMainStars.get(0);
		Star star2 = mingGongMainStars.get(8);
		if(star!=null&&star2!=null){
			if(mingGongDiZhi==3||mingGongDiZhi==9){
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Needs 9 and 1 in the ming palace, dizhi 9, and a 31 link on one of its type 0, 1 or 3 stars;
	 * a 31 link on a star of another type does not count.
	 */
	public boolean getJuJiHuaYouGe(){
		Star star = mingGongMainStars.get(9);
		Star star2 = mingGongMainStars.get(1);
		if(star!=null&&star2!=null){
			if(mingGongDiZhi != 9){
				return false;
			}
			List<Star> mainStarList = getTHMStarList(mingGongData);
			for(Star star3:mainStarList){
				Star lStar = star3.getLinkedStar();
				if(lStar!=null){
					if(lStar.getId() == 31){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Star 7 must be among the type 0, 1 or 3 stars of absolute palace 4 first. Then, for example,
	 * a ming palace on dizhi 10 holding star 2 gives true; a ming palace on dizhi 4 instead needs
	 * 2 among the filtered stars of palace 10.
	 */
	public boolean getRiYueFanBeiGe(){
		Star star1 = getMainStarMaps(4).get(7);
		if(star1==null){
			return false;
		}
		Star star2 = mingGongMainStars.get(2);
		
		if(star2!=null&&mingGongDiZhi==10){
			return true;
		}
		Star star3 = getMainStarMaps(10).get(2);
		
		if(star3!=null&&mingGongDiZhi==4){
			return true;
		}
		return false;
	}
	
	/**
	 * Stars 11 and 15 in the ming palace with a dizhi of 2, 5, 8 or 11.
	 */
	public boolean getLiangMaPiaoDangGe(){
		Star star = mingGongMainStars.get(11);
		Star star2 = mingGongMainStars.get(15);
		if(star!=null&&star2!=null){
			if(mingGongDiZhi==5||mingGongDiZhi==11||mingGongDiZhi==2||mingGongDiZhi==8){
				return true;
			}
		}
		return false;
	}
	
	 /**
	  * Stars 5 and 12 in the ming palace with dizhi 1 or 7.
	  */
	 public boolean getZhenSaTongGongGe(){
		 Star star = mingGongMainStars.get(5);
		 Star star2 = mingGongMainStars.get(12);
		 if(star!=null&&star2!=null){
			if(mingGongDiZhi==1||mingGongDiZhi==7){
				return true;
			}
		 }
		return false;
	}
	
	/**
	 * All three of 5, 10 and 22 must be in the ming palace, and the dizhi must be 0 or 6.
	 */
	public boolean getXingChouYinGe(){
		 Star star = mingGongMainStars.get(5);
		 Star star2 = mingGongMainStars.get(10);
		 Star star3 = mingGongMainStars.get(22);
		 if(star!=null&&star2!=null&&star3!=null){
			if(mingGongDiZhi==6||mingGongDiZhi==0){
				return true;
			}
		 }
		 return false;
	}
	
	/**
	 * After 9 is found in the ming palace, ids 22 to 25 may be spread over the ming, opposite and
	 * trine palaces; for example 22 and 23 in the ming palace plus 24 and 25 in a trine returns
	 * true.
	 */
	public boolean getJuFengSiSaGe(){
		 Star star1 = mingGongMainStars.get(9);
		 
		 if(star1==null){
			 return false;
		 }
		 
		 Star star2 = sfszhengStars.get(22);
		 Star star3 = sfszhengStars.get(23);
		 Star star4 = sfszhengStars.get(24);
		 Star star5 = sfszhengStars.get(25);
		 if(star2!=null&&star3!=null&&star4!=null&&star5!=null){
			return true;
		 }
		 
		 Star star6 = mingGongMainStars.get(22);
		 Star star7 = mingGongMainStars.get(23);
		 Star star8 = mingGongMainStars.get(24);
		 Star star9 = mingGongMainStars.get(25);
		 
		 if(star6 != null&&star7!=null&&star8!=null&&star9!=null){
			 return true;
		 }
		 
		return false;
	}
	
	/**
	 * A palace with no stars, or one holding only stars whose type is neither 0 nor 1, returns
	 * true.
	 */
	public boolean getMingWuZhenZhuoGe(){
		List<Star> mainStars = getMainStarList(mingGongData.getStars());
		
		if(mainStars.size()==0){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Star 13 in the ming palace on dizhi 0 or 6.
	 */
	public boolean getYingXingRiMiaoGe(){
		Star star = mingGongMainStars.get(13);
		if(star!=null){
			if(mingGongDiZhi == 0||mingGongDiZhi==6){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Stars 7 and 4 together in the ming palace on dizhi 0.
	 */
	public boolean getYueShengChangHaiGe(){
		Star starTJi = mingGongMainStars.get(7);
		
		Star star2 = mingGongMainStars.get(4);
		
		if(starTJi!=null&&star2!=null){
			if(mingGongDiZhi == 0){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Star 7 in the ming palace on dizhi 11.
	 */
	public boolean getYueLangTianMenGe(){
		Star star = mingGongMainStars.get(7);
		if(star!=null){
			if(mingGongDiZhi == 11){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Star 5 in the ming palace on dizhi 2 or 8.
	 */
	public boolean getXiongXuChaoHanGe(){
		Star star = mingGongMainStars.get(5);
		if(star!=null){
			if(mingGongDiZhi == 8||mingGongDiZhi == 2){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Needs dizhi 3 or 9, stars 9 and 1, and no 31 link on any ming palace star of any type;
	 * getJuJiHuaYouGe needs such a link, so the two never both return true for one chart.
	 */
	public boolean getJuJiTongGongGe(){
		if(mingGongDiZhi == 3||mingGongDiZhi == 9){
			new StringBuilder().append("卯宫:").append(mingGongData.getGongName());
			
			// Rebuilds the same id map that mingGongMainStars already holds, so a later id
			// overwrites an earlier one here as well.
			HashMap<Integer,Star> mingGongStarMap = new HashMap<Integer,Star>();
			List<Star> starlist = mingGongData.getStars();
			for(Star star:starlist){
				mingGongStarMap.put(star.getId(), star);				
			}
			
			Star starJu = mingGongStarMap.get(9);
			Star starLiang = mingGongStarMap.get(1);
			
			Set<Integer> keys = mingGongStarMap.keySet();
			boolean isHuayou = false;
			for(int id:keys){
				Star linkStar = mingGongStarMap.get(id).getLinkedStar();
				if(linkStar!=null&&linkStar.getId() == 31){
					isHuayou = true;
					break;
				}
			}
			
			if(starJu!=null&&starLiang!=null&&!isHuayou){
				return true;
			}
		}
		return false;
	}

	/**
	 * Stars 2 and 7 together in the ming palace on dizhi 1 or 7.
	 */
	public boolean getRiYueTongGongGe(){
		Star star = mingGongMainStars.get(2);
		Star star2 = mingGongMainStars.get(7);
		if(star!=null&&star2!=null){
			if(mingGongDiZhi == 1||mingGongDiZhi == 7){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Stars 2 and 7 must both be in the ming, opposite or trine palaces; then absolute palaces
	 * decide: 2 in palace 5 with 7 in palace 9, or 2 in palace 4 with 7 in palace 10, counting
	 * stars of any type.
	 */
	public boolean getRiYueBingMing(){
		Star rStar = sfszhengStars.get(2);
		Star yStar = sfszhengStars.get(7);
		if(rStar!=null&&yStar!=null){
			List<Star> wuStars = mMingPan.getPalace(5).getStars();
			List<Star> chenStars = mMingPan.getPalace(9).getStars();
			
			List<Star> suStars = mMingPan.getPalace(4).getStars();
			List<Star> xuStars = mMingPan.getPalace(10).getStars();
			
			HashMap<Integer,Star> wuStarMap = new HashMap<Integer,Star>();
			for(Star star:wuStars){
				wuStarMap.put(star.getId(), star);
			}
			
			HashMap<Integer,Star> chenStarMap = new HashMap<Integer,Star>();
			for(Star star:chenStars){
				chenStarMap.put(star.getId(), star);
			}
			
			HashMap<Integer,Star> suStarMap = new HashMap<Integer,Star>();
			for(Star star:suStars){
				suStarMap.put(star.getId(), star);
			}
			
			HashMap<Integer,Star> xuStarMap = new HashMap<Integer,Star>();
			for(Star star:xuStars){
				xuStarMap.put(star.getId(), star);
			}
			
			Star wuRStar = wuStarMap.get(2);
			Star chenYStar = chenStarMap.get(7);
			
			Star suRStar = suStarMap.get(2);
			Star xuYStar = xuStarMap.get(7);
			
			if((wuRStar!=null&&chenYStar!=null)||(suRStar!=null&&xuYStar!=null)){
			 return true;
			}
		}
		
		return false;
	}
	
	/**
	 * All four ids 1, 7, 4 and 11 must be present in the san fang si zheng map; any three alone
	 * give false.
	 */
	public boolean getJiYueTongLiangGe(){
		Star rStar = sfszhengStars.get(1);
		Star yStar = sfszhengStars.get(7);
		Star lStar = sfszhengStars.get(4);
		Star tStar = sfszhengStars.get(11);
		if(rStar!=null&&yStar!=null&&lStar!=null&&tStar!=null ){
			return true;
		}
		return false;
	}
	
	/**
	 * Stars 6 and 10 anywhere in the ming, opposite or trine palaces.
	 */
	public boolean getFuXiangChaoHanGe(){
		Star star1 = sfszhengStars.get(6);
		Star star2 = sfszhengStars.get(10);
		if(star1!=null&&star2!=null){
			return true;
		}
		return false;
	}

	/**
	 * Needs all of 2, 11, 17 and 14 in the san fang si zheng map.
	 */
	public boolean getYangLiangChangLVge(){
		Star star1 = sfszhengStars.get(2);
		Star star2 = sfszhengStars.get(11);
		Star star3 = sfszhengStars.get(17);
		
		Star star4 = sfszhengStars.get(14);
		
		if(star4!=null&&star2!=null&&star3!=null&&star1!=null){
			return true;
		}
		return false;
	}
	
	/**
	 * Star 14 must be in the set first; the 28 link may then sit on any star of any type in the
	 * four palaces, including 14 itself.
	 */
	public boolean getShangLvChangHan(){
		if(sfszhengStars.get(14)==null){
			return false;
		}
		for(Star star:sfszMainStars){
			Star linkStar = star.getLinkedStar();
			if(linkStar!=null&&linkStar.getId() == 28){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * With 15 present, 14 in the same set is enough on its own; otherwise any star in the set must
	 * carry a 28 link.
	 */
	public boolean getlvMaJiaoChi(){
		Star ludata = sfszhengStars.get(15);
		if(ludata==null){
			return false;
		}
		if(sfszhengStars.get(14)!=null){
			return true;
		}
		Set<Integer> keys = sfszhengStars.keySet();
		for(int id:keys){
			Star linkStar = sfszhengStars.get(id).getLinkedStar();
			if(linkStar!=null&&linkStar.getId() == 28){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The fallback needs 15 and 10 in the ming palace. For example, with links ordered 28 then 31
	 * the result is false; ordered 31 then 28 it is true.
	 */
	public boolean getLvMaPeiYinGe(){
		Star star1 = mingGongMainStars.get(14);
		Star star2 = mingGongMainStars.get(15);
		Star star3 = mingGongMainStars.get(10);
	 
		if(star1!=null&&star2!=null&&star3!=null){
			return true;
		}
		if(star2!=null&&star3!=null){
			List<Star> mainStars = mingGongData.getStars();
			boolean isLu = false;
			// 以最后一颗带化星的星为准
			for(Star s:mainStars){
				Star lstar = s.getLinkedStar();
				if(lstar==null){
					continue;
				}
				isLu = lstar.getId() == 28;
			}
 
			return isLu;
		}
		return false;
	}
	
	//三合火铃贪格
	public boolean getSanHeHuoLingTanGe(){
		// Star 8 is required first. Then 24 and 25 both in the ming palace, or 24 in the ming
		// palace with 25 in the opposite or a trine palace; 25 in the ming palace with 24 only in
		// a trine returns false.
		Star star4 = mingGongMainStars.get(8);
		
		if(star4==null){
			return false;
		}
		
		Star star1 = mingGongMainStars.get(24);
		
		Star star2 = mingGongMainStars.get(25);
		if(star1!=null&&star2!=null){
			return true;
		}
		
		// sanFangStars also covers the opposite palace, so a 25 there counts as well.
		Star star3 = sanFangStars.get(25);
		Star star5 = mingGongMainStars.get(24);
		if(star3!=null&&star5!=null){
			return true;
		}

		return false;
	}
	//三合火贪格
	public boolean getSanHeHuoTanGe(){
		// With 8 in the ming palace, the two lookups together accept 24 in any of the ming,
		// opposite or trine palaces.
		Star star4 = mingGongMainStars.get(8);
		
		if(star4==null){
			return false;
		}
		
		Star star1 = mingGongMainStars.get(24);
		
		if(star1!=null){
			return true;
		}
		
		Star star3 = sanFangStars.get(24);
		if(star3!=null){
			return true;
		}

		return false;
	}
	
	/**
	 * Same shape as getSanHeHuoTanGe but for id 25.
	 */
	public boolean getSanHeLingTanGe(){
		Star star4 = mingGongMainStars.get(8);
		
		if(star4==null){
			return false;
		}
		
		Star star1 = mingGongMainStars.get(25);
		
		if(star1!=null){
			return true;
		}
		
		Star star3 = sanFangStars.get(25);
		if(star3!=null){
			return true;
		}

		return false;
	}
	
	/**
	 * Stars 17 and 16 both in the ming, opposite or trine palaces.
	 */
	public boolean getWenXingGongMingGe(){
		Star star1 = sfszhengStars.get(17);
		Star star2 = sfszhengStars.get(16);
		if(star1!=null&&star2!=null){
			return true;
		}
		
		return false;
	}
	
	/**
	 * A star has one linked star, so this needs two different stars; the loop keeps only the last
	 * match of each, since only their presence matters.
	 */
	public boolean getQuanLvQunFengGe(){
		Star starL = null;
		Star starLf = null;
		
		for(Star star:sfszMainStars){
			if(star.getLinkedStar()==null){
				continue;
			}
			// Only stars that carry a linked star are counted here, by the id of their link.
			if(star.getLinkedStar().getId() == 29){
				starL = star;
			}else if(star.getLinkedStar().getId() == 28){
				starLf = star;
			}
		}
		
		if(starL!=null&&starLf!=null ){
			return true;
		}
		return false;
	}
	
	/**
	 * Needs dizhi 1 or 7 and both 18 and 19 in the ming palace itself.
	 */
	public boolean getZhuoYouTongGongGe(){
		if(mingGongDiZhi == 1||mingGongDiZhi==7){
			
			Star starL = mingGongMainStars.get(18);
			Star starYb = mingGongMainStars.get(19);
			
			if(starL !=null&&starYb!=null){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * On dizhi 1 or 7, 18 and 19 must sit on opposite neighbours; both on the same neighbour gives
	 * false.
	 */
	public boolean getZhuoRouJieMingGe(){
		if(mingGongDiZhi == 1||mingGongDiZhi==7){
			Star star = leftGongMainStars.get(18);
			Star star2 = rightGongMainStars.get(19);
			Star star3 = rightGongMainStars.get(18);
			Star star4 = leftGongMainStars.get(19);
			if((star!=null&&star2!=null)||(star3!=null&&star4!=null)){
				return true;
			}
		}
		
		return false;
	}
	
	public boolean getJiaDiDengKeGe(){
		List<Star> mainTHMStar = getTHMStarList(mingGongData);
		boolean isKeMing = false;
		
		// This looks for a star linked to 30 among the ming palace's type 0, 1 and 3 stars.
		// The star linked to 29 may sit in any of the ming, opposite or trine palaces.
		for(Star sta:mainTHMStar){
			if(sta.getLinkedStar()!=null&&sta.getLinkedStar().getId() == 30){
				isKeMing = true;
				break;
			}
		}
		if(!isKeMing){
			return false;
		}
		// The 29 lookup goes through the id-keyed map, so of several stars sharing an id only the
		// one the map kept is examined.
		Star starLing = linkedStar(sfszhengStars, 29);
		if(starLing!=null){
			return true;
		}
		
		return false;
	}

	/**
	 * Stars 17 and 16 must both be in the ming palace. After that, 18 and 19 may flank it on the
	 * neighbours, or both sit anywhere in the ming, opposite or trine palaces.
	 */
	public boolean getFuGongWenXingGe(){
		Star 	star21 = mingGongMainStars.get(17);
		
		Star 	star211 = mingGongMainStars.get(16);
		
		if(star21 ==null||star211 == null){
			return false;
		}
		//相同位置的左右辅弼出现都算成立
		Star star = leftGongMainStars.get(18);
		Star star2 = rightGongMainStars.get(19);
		Star star3 = rightGongMainStars.get(18);
		Star star4 = leftGongMainStars.get(19);
		
		Star star22 = sfszhengStars.get(18);
		Star star23 = sfszhengStars.get(19);
		
		boolean findwenXing =  star22!=null&&star23!=null;
		
		boolean hasWenXing = ((star!=null&&star2!=null)||(star3!=null&&star4!=null)||findwenXing);
		
		if(hasWenXing){
			return true;
		}
		return false;
	}
	
	/**
	 * Stars 0 and 6 both in the san fang si zheng map.
	 */
	public boolean getZiFuChaoHanGe(){
		Star starZi = sfszhengStars.get(0);
		Star starTfu = sfszhengStars.get(6);
		if(starZi!=null&&starTfu!=null){
			return true;
		}
		return false;
	}
	
	/**
	 * Palaces 4 and 10 are absolute indices and their stars are counted regardless of type.
	 */
	public boolean getShanYinChaoGang(){
		Palace field1 = mMingPan.getPalace(4);
		Palace field2 = mMingPan.getPalace(10);
		
		new StringBuilder().append("辰宮：").append(field1.getGongName());
		new StringBuilder().append("戌宫：").append(field2.getGongName());
		
		HashMap<Integer,Star> field1Map = new HashMap<Integer,Star>();
		HashMap<Integer,Star> field2Map = new HashMap<Integer,Star>();
		List<Star> starlist = field1.getStars();
		for(Star star:starlist){
			field1Map.put(star.getId(), star);				
		}
		
		starlist = field2.getStars();
		for(Star star:starlist){
			field2Map.put(star.getId(), star);				
		}
		
		Star star1 = field1Map.get(1);
		Star star2 = field1Map.get(11);
		
		Star star3 = field2Map.get(1);
		Star star4 = field2Map.get(11);
		// A pair in palace 4 or 10 needs the ming palace on that same dizhi.
		if((mingGongDiZhi == 4&&star1!=null&&star2!=null)||(mingGongDiZhi == 10&&star3!=null&&star4!=null)){
			return true;
		}
		return false;
	}
	
	/**
	 * Stars 8 and 23 in the ming palace on dizhi 2.
	 */
	public boolean getFengLiuCaiZhangGe(){
		Star star1 = mingGongMainStars.get(8);
		Star star2 = mingGongMainStars.get(23);
		if(star1 == null||star2==null){
			return false;
		}
		if(mingGongDiZhi !=2){
			return false;
		}
		return true;
	}

	/**
	 * Stars 20 and 21 both in the ming, opposite or trine palaces; either missing returns false.
	 */
	public boolean getTianYiGongMingGe(){		
		
		Star star1 = sfszhengStars.get(20);
		if(star1 == null){
			return false;
		}

		Star star2 = sfszhengStars.get(21);
		
		if( star2 == null){
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns false early when neither neighbour holds star 0, before any dizhi check.
	 */
	public boolean getZiFuJieMing(){
		Star star1 = leftGongMainStars.get(0);
		Star star4 = rightGongMainStars.get(0);
		if(star1 == null&&star4 == null){
			return false;
		}
		
		if(mingGongDiZhi != 8&&mingGongDiZhi != 2){
			return false;
		}
		// 0 on one neighbour needs 6 on the other.
		Star star2 = rightGongMainStars.get(6);
		Star star3 = leftGongMainStars.get(6);
	 
		if((star1!=null&&star2!=null)||(star4!=null&&star3!=null)){
			return true;
		}
		return false;
		
	}

	/**
	 * Star 15 in the ming palace, then 3 on one neighbour with either a 28-linked star or star 14
	 * on the other. For example 3 on the left and 14 on the right is true, but 3 and 14 on the
	 * same side is false.
	 */
	public boolean getCaiLvJieMaGe(){
		Star star = mingGongMainStars.get(15);
		if(star == null){
			return false;
		}
		Star star1 = leftGongMainStars.get(3);
		Star star2 = linkedStar(rightGongMainStars, 28);
		Star star3 = rightGongMainStars.get(3);
		Star star4 = linkedStar(leftGongMainStars, 28);
		if((star1!=null&&star2!=null)||(star3!=null&&star4!=null)){
			return true;
		}
		Star star5 = leftGongMainStars.get(14);
		Star star6 = rightGongMainStars.get(14);
		return (star1!=null&&star6!=null)||(star3!=null&&star5!=null);
	}

	public boolean getCaiYinJieYinGe(){
		if(mingGongMainStars.get(10)!=null){
			// 10 in the ming palace needs a star with the 28 link on one neighbour and 11 on the
			// other.
			Star leftStar = linkedStar(leftGongMainStars, 28);
			Star rightStar = linkedStar(rightGongMainStars, 28);
			Star leftStar2 = leftGongMainStars.get(11);
			Star rightStar2 = rightGongMainStars.get(11);
			if((leftStar!=null&&rightStar2!=null)||(rightStar!=null&&leftStar2!=null)){
				return true;
			}
		}
		return false;
	}

	/**
	 * The star of the map whose linked star has the given id (28 to 31), or null.
	 */
	private static Star linkedStar(HashMap<Integer,Star> stars, int id){
		// Scans in HashMap iteration order, so when several stars match, which one is returned is
		// not fixed; callers only test it for null. An empty map gives null.
		for(Star star:stars.values()){
			Star linkStar = star.getLinkedStar();
			if(linkStar!=null&&linkStar.getId() == id){
				return star;
			}
		}
		return null;
	}

	/**
	 * Needs dizhi 1 or 7, with 17 on one neighbour and 16 on the other.
	 */
	public boolean getChangQuJieMingGe(){
		if(mingGongDiZhi != 1&&mingGongDiZhi != 7){
			return false;
		}
		Star star = leftGongMainStars.get(17);
		Star star2 = rightGongMainStars.get(16);
		Star star3 = rightGongMainStars.get(17);
		Star star4 = leftGongMainStars.get(16);
		return (star!=null&&star2!=null)||(star3!=null&&star4!=null);
	}

	/**
	 * Star 8 on dizhi 0 is enough; on dizhi 11 it needs 5 and 23 as well; any other dizhi returns
	 * false.
	 */
	public boolean getFanShuiTaoHuaGe(){
		Star star = mingGongMainStars.get(8);
		if(star!=null&&mingGongDiZhi == 0){
			return true;
		}
		Star star2 = mingGongMainStars.get(5);
		Star star3 = mingGongMainStars.get(23);
		return star2!=null&&star3!=null&&star!=null&&mingGongDiZhi == 11;
	}

	/**
	 * 返回所有成立格局的序号，前 51 个格局只在分数大于 50 时计入
	 */
	public List<Integer> getGeJuIndex(float score){
		// The comparison is strict, so a score of exactly 50.0 excludes numbers 0 to 50. Each
		// check still runs even when the score is low, because it is evaluated before isHighScore.
		boolean isHighScore = score > 50.0F;
		List<Integer> list = new ArrayList<Integer>();
		if(getJiXiangLiMingGe()&&isHighScore){
			list.add(0);
		}
		if(getJunChenQingHuiGe()&&isHighScore){
			list.add(1);
		}
		if(getZiFuTongGongGe()&&isHighScore){
			list.add(2);
		}
		if(getZiFuChaoHanGe()&&isHighScore){
			list.add(3);
		}
		if(getJuJiTongGongGe()&&isHighScore){
			list.add(4);
		}
		if(getShanYinChaoGang()&&isHighScore){
			list.add(5);
		}
		if(getJiYueTongLiangGe()&&isHighScore){
			list.add(6);
		}
		if(getRiLiZhongTianGe()&&isHighScore){
			list.add(7);
		}
		if(getRiZhaoLeiMenGe()&&isHighScore){
			list.add(8);
		}
		if(getRiYueTongGongGe()&&isHighScore){
			list.add(9);
		}
		if(getRiYueBingMing()&&isHighScore){
			list.add(10);
		}
		if(getMingZhuChuHaiGe()&&isHighScore){
			list.add(11);
		}
		if(getJuRiTongGongGe()&&isHighScore){
			list.add(12);
		}
		if(getYangLiangChangLVge()&&isHighScore){
			list.add(13);
		}
		if(getTanWuTongXing()&&isHighScore){
			list.add(14);
		}
		if(getJiangXingDeDiGe()&&isHighScore){
			list.add(15);
		}
		if(getCaiLvJieMaGe()&&isHighScore){
			list.add(16);
		}
		if(getLianZhenWenWu()&&isHighScore){
			list.add(17);
		}
		if(getCaiYinJieYinGe()&&isHighScore){
			list.add(18);
		}
		if(getXiongXuChaoHanGe()&&isHighScore){
			list.add(19);
		}
		if(getFuXiangChaoHanGe()&&isHighScore){
			list.add(20);
		}
		if(getYueLangTianMenGe()&&isHighScore){
			list.add(21);
		}
		if(getYueShengChangHaiGe()&&isHighScore){
			list.add(22);
		}
		if(getSanHeHuoLingTanGe()&&isHighScore){
			list.add(23);
		}
		if(getSanHeHuoTanGe()&&isHighScore){
			list.add(24);
		}
		if(getSanHeLingTanGe()&&isHighScore){
			list.add(25);
		}
		if(getShiZhongYinYu()&&isHighScore){
			list.add(26);
		}
		if(getLvMaPeiYinGe()&&isHighScore){
			list.add(27);
		}
		if(getlvMaJiaoChi()&&isHighScore){
			list.add(28);
		}
		if(getShouXingRuiMiao()&&isHighScore){
			list.add(29);
		}
		if(getQiShaGe()&&isHighScore){
			list.add(30);
		}
		if(getYingXingRiMiaoGe()&&isHighScore){
			list.add(31);
		}
		if(getWenGuiWenHua()&&isHighScore){
			list.add(32);
		}
		if(getWenXingGongMingGe()&&isHighScore){
			list.add(33);
		}
		if(getZiFuJieMing()&&isHighScore){
			list.add(34);
		}
		if(getRiYejieMingGe()&&isHighScore){
			list.add(35);
		}
		if(getZhuoRouJieMingGe()&&isHighScore){
			list.add(36);
		}
		if(getChangQuJieMingGe()&&isHighScore){
			list.add(37);
		}
		if(getZhuoYouTongGongGe()&&isHighScore){
			list.add(38);
		}
		if(getFuGongWenXingGe()&&isHighScore){
			list.add(39);
		}
		if(getShangLvChangHan()&&isHighScore){
			list.add(40);
		}
		if(getSanQiJiaHui()&&isHighScore){
			list.add(41);
		}
		if(getQuanLvQunFengGe()&&isHighScore){
			list.add(42);
		}
		if(getKeQuanLvJieGe()&&isHighScore){
			list.add(43);
		}
		if(getJiaDiDengKeGe()&&isHighScore){
			list.add(44);
		}
		if(getKeMingHuiLv()&&isHighScore){
			list.add(45);
		}
		if(getZuoGuiXiangGuiGe()&&isHighScore){
			list.add(46);
		}
		if(getTianYiGongMingGe()&&isHighScore){
			list.add(47);
		}
		if(getHuoYangJu()&&isHighScore){
			list.add(48);
		}
		if(getLingTuoGe()&&isHighScore){
			list.add(49);
		}
		if(getQingYangRiMaoGe()&&isHighScore){
			list.add(50);
		}
		// Numbers 51 to 71 are added whatever the score. Each number is added at most once, so the
		// list comes out in ascending order.
		if(getMaTouDaiJianGe()){
			list.add(51);
		}
		if(getJiJuMaoYouGe()){
			list.add(52);
		}
		if(getJuJiHuaYouGe()){
			list.add(53);
		}
		if(getRiYueFanBeiGe()){
			list.add(54);
		}
		if(getLiangMaPiaoDangGe()){
			list.add(55);
		}
		if(getZhenSaTongGongGe()){
			list.add(56);
		}
		if(getXingChouYinGe()){
			list.add(57);
		}
		if(getJuFengSiSaGe()){
			list.add(58);
		}
		if(getMingWuZhenZhuoGe()){
			list.add(59);
		}
		if(getMingLiFengKongGe()){
			list.add(60);
		}
		if(getKongJieJiaMingGe()){
			list.add(61);
		}
		if(getWenXingYuJiaGe()){
			list.add(62);
		}
		if(getYangTuoJiaJiGe()){
			list.add(63);
		}
		if(getYangTuoJiaMingGe()){
			list.add(64);
		}
		if(getHuoLingJiaMingGe()){
			list.add(65);
		}
		if(getXingJiJiaYinGe()){
			list.add(66);
		}
		if(getMaluoKongWangGe()){
			list.add(67);
		}
		if(getLianChongGaiGe()){
			list.add(68);
		}
		if(getLvFengChongPoGe()){
			list.add(69);
		}
		if(getFanShuiTaoHuaGe()){
			list.add(70);
		}
		if(getFengLiuCaiZhangGe()){
			list.add(71);
		}
		// The debug loop only builds strings; it does not change the returned list.
		if(DebugConfig.enabled){
			for(int i = 0;i<list.size();i++){
				new StringBuilder().append("格局 ").append(i).append(":").append(list.get(i));
			}
		}
		return list;
	}

	/**
	 * Star 24 on one neighbour and 25 on the other, in either orientation, with no dizhi
	 * condition.
	 */
	public boolean getHuoLingJiaMingGe(){
		Star star = leftGongMainStars.get(24);
		Star star2 = rightGongMainStars.get(25);
		if(star!=null&&star2!=null){
			return true;
		}
		Star star3 = rightGongMainStars.get(24);
		Star star4 = leftGongMainStars.get(25);
		return star3!=null&&star4!=null;
	}

	public boolean getHuoYangJu(){
		for(Integer key:sfszhengStars.keySet()){
			Star star = sfszhengStars.get(key);
			if(star!=null){
				new StringBuilder().append("三方四正2：").append(star.getName());
			}
		}
		// Needs 22 and 24 present and 25 and 23 absent; getLingTuoGe needs the reverse, so the two
		// never both hold.
		Star star1 = sfszhengStars.get(22);
		Star star2 = sfszhengStars.get(24);
		Star star3 = sfszhengStars.get(25);
		Star star4 = sfszhengStars.get(23);
		return star1!=null&&star2!=null&&star3==null&&star4==null;
	}

	/**
	 * Star 0 in the ming palace on dizhi 6.
	 */
	public boolean getJiXiangLiMingGe(){
		Star star = mingGongMainStars.get(0);
		return mingGongDiZhi == 6&&star!=null;
	}

	/**
	 * 命宫三合两宫中的主星、辅星
	 */
	public HashMap<Integer,Star> getJiaHuiStars(){
		// Reads only the two trines at +4 and -4, not the opposite palace. The -4 palace's stars
		// are put last, so that palace wins when an id appears in both.
		int mingIndex = mMingPan.getMingIndex();
		int sanheIndex1 = ElrevanChartView.wrapIndex(mingIndex+4);
		int sanheIndex2 = ElrevanChartView.wrapIndex(mingIndex-4);
		Palace sanhePalace1 = mMingPan.getPalace(sanheIndex1);
		Palace sanhePalace2 = mMingPan.getPalace(sanheIndex2);
		HashMap<Integer,Star> resultMap = new HashMap<Integer,Star>();
		List<Star> thmStarList = getTHMStarList(sanhePalace1);
		thmStarList.addAll(getTHMStarList(sanhePalace2));
		for(Star star:thmStarList){
			resultMap.put(star.getId(), star);
		}
		return resultMap;
	}

	/**
	 * Star 3 in the ming palace on dizhi 4 or 10.
	 */
	public boolean getJiangXingDeDiGe(){
		Star star = mingGongMainStars.get(3);
		if(star == null){
			return false;
		}
		return mingGongDiZhi == 4||mingGongDiZhi == 10;
	}

	public boolean getJuRiTongGongGe(){
		// The ming palace must be on dizhi 2 or 8, and the pair must sit in palace 2, an absolute
		// index rather than one relative to the ming palace, whose main stars (type 0 and 1) are
		// taken first.
		if(mingGongDiZhi != 2&&mingGongDiZhi != 8){
			return false;
		}
		Palace palace = mMingPan.getPalace(2);
		HashMap<Integer,Star> starMap = new HashMap<Integer,Star>();
		for(Star star:MingPanAnalysisFragment.filterByType01(palace.getStars())){
			starMap.put(star.getId(), star);
		}
		Star star1 = starMap.get(9);
		Star star2 = starMap.get(2);
		return star1!=null&&star2!=null;
	}

	/**
	 * Every branch needs 0 in the ming palace; then 18 or 19 alone in the four palaces suffices,
	 * or 19 and 18 flanking on opposite neighbours.
	 */
	public boolean getJunChenQingHuiGe(){
		Star star = mingGongMainStars.get(0);
		Star star1 = sfszhengStars.get(18);
		Star star2 = sfszhengStars.get(19);
		Star star3 = leftGongMainStars.get(19);
		Star star4 = rightGongMainStars.get(18);
		Star star5 = leftGongMainStars.get(18);
		Star star6 = rightGongMainStars.get(19);
		return (star!=null&&(star1!=null||star2!=null))||(star!=null&&star3!=null&&star4!=null)
				||(star!=null&&star5!=null&&star6!=null);
	}

	/**
	 * Same link scan as getJiaDiDengKeGe, but the second star must carry a 28 link instead of a 29
	 * link.
	 */
	public boolean getKeMingHuiLv(){
		List<Star> mainTHMStar = getTHMStarList(mingGongData);
		boolean isKeMing = false;
		
		for(Star sta:mainTHMStar){
			if(sta.getLinkedStar()!=null&&sta.getLinkedStar().getId() == 30){
				isKeMing = true;
				break;
			}
		}
		if(!isKeMing){
			return false;
		}
		Star starLu = linkedStar(sfszhengStars, 28);
		if(starLu!=null){
			return true;
		}
		
		return false;
	}

	public boolean getKeQuanLvJieGe(){
		// Each neighbour must hold a star linked to 28, 29 or 30. One side alone is not enough.
		boolean rightHas = false;
		for(Integer key:rightGongMainStars.keySet()){
			Star star = rightGongMainStars.get(key);
			if(star == null){
				continue;
			}
			// A star with no linked star maps to -1, which never matches 28, 29 or 30.
			int id = star.getLinkedStar() == null ? -1 : star.getLinkedStar().getId();
			if(id == 28||id == 29||id == 30){
				rightHas = true;
				break;
			}
		}
		boolean leftHas = false;
		for(Integer key:leftGongMainStars.keySet()){
			Star star = leftGongMainStars.get(key);
			if(star == null){
				continue;
			}
			int id = star.getLinkedStar() == null ? -1 : star.getLinkedStar().getId();
			if(id == 28||id == 29||id == 30){
				leftHas = true;
				break;
			}
		}
		return leftHas&&rightHas;
	}

	/**
	 * Star 27 on one neighbour and 26 on the other, in either orientation.
	 */
	public boolean getKongJieJiaMingGe(){
		Star star = leftGongMainStars.get(27);
		Star star2 = rightGongMainStars.get(26);
		if(star!=null&&star2!=null){
			return true;
		}
		Star star3 = leftGongMainStars.get(26);
		Star star4 = rightGongMainStars.get(27);
		return star3!=null&&star4!=null;
	}

	/**
	 * All four must be in the ming palace; the 28-linked star can be star 14 itself.
	 */
	public boolean getLianChongGaiGe(){
		Star star1 = mingGongMainStars.get(14);
		Star star2 = linkedStar(mingGongMainStars, 28);
		Star star3 = mingGongMainStars.get(27);
		Star star4 = mingGongMainStars.get(26);
		return star1!=null&&star2!=null&&star3!=null&&star4!=null;
	}

	/**
	 * Star 5 in the ming palace; star 3 is looked for only in the +4 trine, not the -4 one, and
	 * then 17 or 16 anywhere in the four palaces.
	 */
	public boolean getLianZhenWenWu(){
		Star star = mingGongMainStars.get(5);
		if(star == null){
			return false;
		}
		int sanheIndex = ElrevanChartView.wrapIndex(mMingPan.getMingIndex()+4);
		boolean hasStar = false;
		for(Star s:mMingPan.getPalace(sanheIndex).getStars()){
			if(s.getId() == 3){
				hasStar = true;
				break;
			}
		}
		if(!hasStar){
			return false;
		}
		Star star1 = sfszhengStars.get(17);
		Star star2 = sfszhengStars.get(16);
		return star1!=null||star2!=null;
	}

	/**
	 * Needs 25 and 23 present and 22 and 24 absent from the ming, opposite and trine palaces.
	 */
	public boolean getLingTuoGe(){
		Star star1 = sfszhengStars.get(22);
		Star star2 = sfszhengStars.get(24);
		Star star3 = sfszhengStars.get(25);
		Star star4 = sfszhengStars.get(23);
		return star1==null&&star2==null&&star3!=null&&star4!=null;
	}

	public boolean getLvFengChongPoGe(){
		Star star1 = mingGongMainStars.get(14);
		Star star2 = linkedStar(mingGongMainStars, 28);
		// Either 14 or a star linked to 28 in the ming palace is enough, and then both 27 and 26
		// must be in the san fang si zheng set.
		if(star1 == null&&star2 == null){
			return false;
		}
		Star star3 = sfszhengStars.get(27);
		Star star4 = sfszhengStars.get(26);
		return star3!=null&&star4!=null;
	}

	/**
	 * index is an absolute palace index, not an offset from the ming palace; only stars of type 0,
	 * 1 or 3 are mapped.
	 */
	public HashMap<Integer,Star> getMainStarMaps(int index){
		HashMap<Integer,Star> resultMap = new HashMap<Integer,Star>();
		for(Star star:getTHMStarList(mMingPan.getPalace(index))){
			resultMap.put(star.getId(), star);
		}
		return resultMap;
	}

	/**
	 * After 15, ids 27 and 26 must be together in the ming palace or together in the opposite and
	 * trine palaces; 27 in the ming palace with 26 in a trine returns false.
	 */
	public boolean getMaluoKongWangGe(){
		Star star = mingGongMainStars.get(15);
		if(star == null){
			return false;
		}
		Star star1 = mingGongMainStars.get(27);
		Star star2 = mingGongMainStars.get(26);
		if(star1!=null&&star2!=null){
			return true;
		}
		Star star3 = sanFangStars.get(27);
		Star star4 = sanFangStars.get(26);
		return star3!=null&&star4!=null;
	}

	/**
	 * Either 27 or 26 in the ming palace is enough.
	 */
	public boolean getMingLiFengKongGe(){
		Star star1 = mingGongMainStars.get(27);
		Star star2 = mingGongMainStars.get(26);
		return star1!=null||star2!=null;
	}

	public boolean getMingZhuChuHaiGe(){
		if(mingGongDiZhi != 7){
			return false;
		}
		if(getTHMStarList(mingGongData).size() != 0){
			return false;
		}
		boolean hasStar = false;
		// Palaces 3 and 11 are absolute indices: palace 3 must contain star 2 and palace 11 star 7.
		// The ming palace itself must be on dizhi 7 and hold no type 0, 1 or 3 star.
		for(Star star:mMingPan.getPalace(3).getStars()){
			if(star.getId() == 2){
				hasStar = true;
				break;
			}
		}
		if(!hasStar){
			return false;
		}
		for(Star star:mMingPan.getPalace(11).getStars()){
			if(star.getId() == 7){
				return true;
			}
		}
		return false;
	}

	/**
	 * Star 12 in the ming palace on dizhi 0, 2, 6 or 8.
	 */
	public boolean getQiShaGe(){
		Star star = mingGongMainStars.get(12);
		if(star == null){
			return false;
		}
		return mingGongDiZhi == 0||mingGongDiZhi == 6||mingGongDiZhi == 2||mingGongDiZhi == 8;
	}

	/**
	 * Star 22 in the ming palace on dizhi 1, 4, 7 or 10.
	 */
	public boolean getQingYangRiMaoGe(){
		Star star = mingGongMainStars.get(22);
		if(star == null){
			return false;
		}
		return mingGongDiZhi == 1||mingGongDiZhi == 4||mingGongDiZhi == 7||mingGongDiZhi == 10;
	}

	/**
	 * Star 2 in the ming palace on dizhi 6.
	 */
	public boolean getRiLiZhongTianGe(){
		return mingGongMainStars.get(2)!=null&&mingGongDiZhi == 6;
	}

	/**
	 * Needs dizhi 1 or 7, with 2 on one neighbour and 7 on the other.
	 */
	public boolean getRiYejieMingGe(){
		if(mingGongDiZhi != 1&&mingGongDiZhi != 7){
			return false;
		}
		Star star = leftGongMainStars.get(2);
		Star star2 = rightGongMainStars.get(7);
		Star star3 = rightGongMainStars.get(2);
		Star star4 = leftGongMainStars.get(7);
		return (star!=null&&star2!=null)||(star3!=null&&star4!=null);
	}

	/**
	 * Star 2 in the ming palace on dizhi 3.
	 */
	public boolean getRiZhaoLeiMenGe(){
		return mingGongMainStars.get(2)!=null&&mingGongDiZhi == 3;
	}

	/**
	 * Needs at least three linked stars among the four palaces' stars, one each with link 29, 30
	 * and 28; repeats of the same link do not help.
	 */
	public boolean getSanQiJiaHui(){
		boolean has29 = false;
		boolean has30 = false;
		boolean has28 = false;
		for(Star star:sfszMainStars){
			Star linkStar = star.getLinkedStar();
			if(linkStar == null){
				continue;
			}
			int id = linkStar.getId();
			if(id == 29){
				has29 = true;
			}else if(id == 30){
				has30 = true;
			}else if(id == 28){
				has28 = true;
			}
		}
		return has29&&has30&&has28;
	}

	/**
	 * Star 9 in the ming palace on dizhi 0 or 6.
	 */
	public boolean getShiZhongYinYu(){
		Star star = mingGongMainStars.get(9);
		if(star == null){
			return false;
		}
		return mingGongDiZhi == 0||mingGongDiZhi == 6;
	}

	/**
	 * Star 11 in the ming palace on dizhi 6.
	 */
	public boolean getShouXingRuiMiao(){
		Star star = mingGongMainStars.get(11);
		if(star == null){
			return false;
		}
		return mingGongDiZhi == 6;
	}

	/**
	 * Stars 3 and 8 together in the ming palace on dizhi 1 or 7.
	 */
	public boolean getTanWuTongXing(){
		Star star = mingGongMainStars.get(3);
		Star star2 = mingGongMainStars.get(8);
		if(star!=null&&star2!=null){
			if(mingGongDiZhi == 1||mingGongDiZhi == 7){
				return true;
			}
		}
		return false;
	}

	/**
	 * Palaces 1 and 7 are absolute, with type 0, 1 or 3 stars only. Each palace's 17 and 16 pair
	 * counts only when the ming dizhi equals that palace's index.
	 */
	public boolean getWenGuiWenHua(){
		HashMap<Integer,Star> starMap1 = new HashMap<Integer,Star>();
		for(Star star:getTHMStarList(mMingPan.getPalace(1))){
			starMap1.put(star.getId(), star);
		}
		Star star1 = starMap1.get(17);
		Star star2 = starMap1.get(16);
		HashMap<Integer,Star> starMap2 = new HashMap<Integer,Star>();
		for(Star star:getTHMStarList(mMingPan.getPalace(7))){
			starMap2.put(star.getId(), star);
		}
		Star star3 = starMap2.get(17);
		Star star4 = starMap2.get(16);
		return (star1!=null&&star2!=null&&mingGongDiZhi == 1)||(star3!=null&&star4!=null&&mingGongDiZhi == 7);
	}

	/**
	 * Needs 17 or 16 in the ming palace, then any flanking pair 26/27, 24/25 or 22/23 across the
	 * two neighbours, in either orientation.
	 */
	public boolean getWenXingYuJiaGe(){
		Star star1 = mingGongMainStars.get(17);
		Star star2 = mingGongMainStars.get(16);
		if(star1 == null&&star2 == null){
			return false;
		}
		Star star3 = leftGongMainStars.get(26);
		if(rightGongMainStars.get(27)!=null&&star3!=null){
			return true;
		}
		Star star4 = rightGongMainStars.get(26);
		Star star5 = leftGongMainStars.get(27);
		if(star4!=null&&star5!=null){
			return true;
		}
		Star star6 = leftGongMainStars.get(24);
		Star star7 = rightGongMainStars.get(25);
		if(star6!=null&&star7!=null){
			return true;
		}
		Star star8 = rightGongMainStars.get(24);
		Star star9 = leftGongMainStars.get(25);
		if(star8!=null&&star9!=null){
			return true;
		}
		Star star10 = leftGongMainStars.get(22);
		Star star11 = rightGongMainStars.get(23);
		if(star10!=null&&star11!=null){
			return true;
		}
		Star star12 = rightGongMainStars.get(22);
		Star star13 = leftGongMainStars.get(23);
		return star12!=null&&star13!=null;
	}

	public boolean getXingJiJiaYinGe(){
		if(mingGongMainStars.get(10)==null){
			return false;
		}
		// 10 in the ming palace needs a star with the 31 link on one neighbour and 22 on the other.
		Star leftStar = linkedStar(leftGongMainStars, 31);
		Star rightStar = linkedStar(rightGongMainStars, 31);
		return (leftStar!=null&&rightGongMainStars.get(22)!=null)||(rightStar!=null&&leftGongMainStars.get(22)!=null);
	}

	/**
	 * The 31 link must be on a type 0, 1 or 3 ming palace star; when this returns true,
	 * getYangTuoJiaMingGe also returns true.
	 */
	public boolean getYangTuoJiaJiGe(){
		boolean hasHuaJi = false;
		for(Star star:getTHMStarList(mingGongData)){
			Star linkStar = star.getLinkedStar();
			if(linkStar!=null&&linkStar.getId() == 31){
				hasHuaJi = true;
				break;
			}
		}
		Star star1 = leftGongMainStars.get(22);
		Star star2 = rightGongMainStars.get(23);
		if(hasHuaJi&&star1!=null&&star2!=null){
			return true;
		}
		Star star3 = rightGongMainStars.get(22);
		Star star4 = leftGongMainStars.get(23);
		return hasHuaJi&&star3!=null&&star4!=null;
	}

	/**
	 * Star 22 on one neighbour and 23 on the other, in either orientation.
	 */
	public boolean getYangTuoJiaMingGe(){
		Star star = leftGongMainStars.get(22);
		Star star2 = rightGongMainStars.get(23);
		if(star!=null&&star2!=null){
			return true;
		}
		Star star3 = rightGongMainStars.get(22);
		return leftGongMainStars.get(23)!=null&&star3!=null;
	}

	/**
	 * Stars 0 and 6 in the ming palace on dizhi 2 or 8.
	 */
	public boolean getZiFuTongGongGe(){
		Star star = mingGongMainStars.get(0);
		Star star2 = mingGongMainStars.get(6);
		return (mingGongDiZhi == 2||mingGongDiZhi == 8)&&star!=null&&star2!=null;
	}

	/**
	 * The ming palace side counts stars of any type, while the opposite palace is read through
	 * getMainStarMaps and so counts only types 0, 1 and 3.
	 */
	public boolean getZuoGuiXiangGuiGe(){
		Star star1 = mingGongMainStars.get(20);
		Star star2 = mingGongMainStars.get(21);
		if(star1!=null||star2!=null){
			// The other one of 20 and 21 must be in the opposite palace.
			HashMap<Integer,Star> duiStars = getMainStarMaps(ElrevanChartView.wrapIndex(mMingPan.getMingIndex()+6));
			if(star1!=null&&duiStars.get(21)!=null){
				return true;
			}
			if(star2!=null&&duiStars.get(20)!=null){
				return true;
			}
		}
		return false;
	}

}
