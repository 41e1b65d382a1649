/*
 * Supplies fixed Tamil strings for the reader's menus: an app title, four top-level menu titles
 * and the submenu titles for each menu. getSubmenuTitles builds its map by walking the indices of
 * getMenuTitles, so each key from 0 to 3 matches a menu position. Only the title goes through
 * UnicodeUtil.unicode2tsc; the menu and submenu strings are returned as written.
 */
package com.sylanix.apps.tamil.magaangal.data;

import com.sylanix.apps.reader.utils.UnicodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuData {
	
	public String getAppTitle(boolean isUnicode){
		String title = "மகான்கள்";
		if(isUnicode){
			title = UnicodeUtil.unicode2tsc(title);
		}
		return title;
	}
	
	public List<String> getMenuTitles(){
		List<String> menus = new ArrayList<String>();
		menus.add("பகுதி 1");
		menus.add("பகுதி 2");
		menus.add("பகுதி 3");
		menus.add("பகுதி 4");
		return menus;
	}
	
	/**
	 * A new list is built on every call, and an index outside 0 to 3 falls to the default case,
	 * which gives an empty list rather than null.
	 */
	private List<String> getSubmenusList(int menuIndex){
		List<String> menus = new ArrayList<String>();
		switch(menuIndex){
		case 0:
			menus.add("மனித தெய்வங்களின் மகத்துவம்");
			menus.add("ஸ்ரீ ராகவேந்திர மகான்");
			menus.add("வித்யாரண்யர்");
			menus.add("சூர்தாஸ்");
			break;
		case 1:
			menus.add("ஞாநேஸ்வரர்");
			menus.add("சமர்த்த ராமதாசர்");
			menus.add("ஜனாபாய்");
			break;
		case 2:
			menus.add("துளசிதாஸர்");
			menus.add("பக்த மீரா");
			menus.add("ஜெயதேவர்");
			break;
		case 3:
			menus.add("ஏகநாதர்");
			menus.add("வர்தமான மகாவீரர்");
			menus.add("நாமதேவர்");
			menus.add("ஆதி சங்கரர்");
			break;
		default:
			break;
		}
		return menus;
	}
	
	/**
	 * A menu title added without a matching case in getSubmenusList gets an empty list under its
	 * key.
	 */
	public HashMap<Integer,List<String>> getSubmenuTitles(){
		HashMap<Integer,List<String>> submenuTitles = new HashMap<Integer, List<String>>();
		List<String> menuTitles = getMenuTitles();
		for(int i=0;i<menuTitles.size();i++){
			submenuTitles.put(i, getSubmenusList(i));
		}
		return submenuTitles;
	}
}
