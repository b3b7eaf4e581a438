/*
 * Bean filled by JiexiXMLTool. The twelve nianfeng fields make their names visible to
 * getDeclaredFields so that matching elements are mapped. Each setter stores its value in urlDatas
 * at the index in its name rather than in the field.
 */
package oms.mmc.fortunetelling.independent.elrevan.tools;

import java.util.ArrayList;
import java.util.List;

public class VideoUrlBean {
	private String nianfeng0;
	private String nianfeng1;
	private String nianfeng2;
	private String nianfeng3;
	private String nianfeng4;
	private String nianfeng5;
	private String nianfeng6;
	private String nianfeng7;
	private String nianfeng8;
	private String nianfeng9;
	private String nianfeng10;
	private String nianfeng11;

	private List<String> urlDatas;
	private String type;

	public VideoUrlBean() {
		super();
		urlDatas = new ArrayList<String>();
	}
	
	public List<String> getUrlDatas() {
		return urlDatas;
	}

	/**
	 * List.add at an index shifts later items and throws IndexOutOfBoundsException when the index
	 * exceeds the current size. The setters therefore must run in order from 0 to 11; for example,
	 * calling setNianfeng2 after only setNianfeng0 fails.
	 */
	public void setNianfeng0(String nianfeng0) {
		urlDatas.add(0, nianfeng0);
	}

	public void setNianfeng1(String nianfeng1) {
		urlDatas.add(1, nianfeng1);
	}

	public void setNianfeng2(String nianfeng2) {
		urlDatas.add(2, nianfeng2);
	}

	public void setNianfeng3(String nianfeng3) {
		urlDatas.add(3, nianfeng3);
	}

	public void setNianfeng4(String nianfeng4) {
		urlDatas.add(4, nianfeng4);
	}

	public void setNianfeng5(String nianfeng5) {
		urlDatas.add(5, nianfeng5);
	}

	public void setNianfeng6(String nianfeng6) {
		urlDatas.add(6, nianfeng6);
	}

	public void setNianfeng7(String nianfeng7) {
		urlDatas.add(7, nianfeng7);
	}

	public void setNianfeng8(String nianfeng8) {
		urlDatas.add(8, nianfeng8);
	}

	public void setNianfeng9(String nianfeng9) {
		urlDatas.add(9, nianfeng9);
	}

	public void setNianfeng10(String nianfeng10) {
		urlDatas.add(10, nianfeng10);
	}

	public void setNianfeng11(String nianfeng11) {
		urlDatas.add(11, nianfeng11);
	}
}
