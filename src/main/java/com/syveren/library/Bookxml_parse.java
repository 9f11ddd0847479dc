package com.syveren.library;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The Class Bookxml_parse.
 */
public class Bookxml_parse {

	/** The Timing. */
	HashMap<Integer, ArrayList<String>> Timing= new HashMap<Integer,ArrayList<String>>(); 
	
	/** The Story_ line. */
	HashMap<Integer, ArrayList<String>> Story_Line= new HashMap<Integer,ArrayList<String>>(); 
	/**
	 * Instantiates a new bookxml_parse.
	 *
	 * @param con the con
	 */
	public Bookxml_parse(Context con) {

		// Parses every page's text into lines and drops blank ones. Even-indexed lines go to
		// Timing and odd-indexed lines go to Story_Line, both keyed by page index. Any exception
		// silently ends parsing and leaves the maps partly filled.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(con.getResources().openRawResource(R.raw.book_iphone_english));
			NodeList books = doc.getElementsByTagName("book");
			for (int i = 0; i < books.getLength(); i++) {
				Element book = (Element)books.item(i);
				NodeList pages = book.getElementsByTagName("page");
				
					
				for (int j = 0; j< pages.getLength(); j++)
				{
					Element page_element = (Element)pages.item(j);
					// A page with no child text throws here, and the catch below swallows it.
					String nodecontent = page_element.getFirstChild().getNodeValue();
					String[] nodeline = nodecontent.split("\n");
					
					ArrayList<String> page =  new ArrayList<String>();
					for (int k = 0; k<nodeline.length; k++) 
					{
						String chk = nodeline[k].trim();
						if (!(chk.equals(""))) 
						{
							page.add(chk);
						}
					}
					// Lines alternate: timing line, then story line
					ArrayList<String> time =  new ArrayList<String>();
					ArrayList<String> story =  new ArrayList<String>();
					for (int m = 0; m < page.size(); m++) 
					{
						if (m%2==0) 
						{
							time.add(page.get(m));
						}
						else {
							story.add(page.get(m));
						}
					}  
					
					// Keys are page positions within one book element, so pages of a later book
					// element would replace the same keys.
					Timing.put(j,time);
					Story_Line.put(j,story);
				}
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Gets the all time.
	 *
	 * @return the all time
	 */
	public HashMap<Integer, ArrayList<String>> getAllTime() {
		return Timing;
	}
	
	/**
	 * Gets the all story.
	 *
	 * @return the all story
	 */
	public HashMap<Integer, ArrayList<String>> getAllStory() {
		return Story_Line;
	}
	
	/**
	 * Gets the one page time.
	 *
	 * @param timehash the timehash
	 * @param pgno the pgno
	 * @return the one page time
	 */
	public static ArrayList<Float> getOnePageTime(HashMap<Integer, ArrayList<String>> timehash, int pgno) {
		ArrayList<Float> onepagetime =  new ArrayList<Float>();
		// pgno must be a key of timehash, or val is null.
		ArrayList<String> val = timehash.get(pgno);
		for (int k = 0; k < val.size(); k++) 
        {
			// Spaces become '#', commas become decimal points, letters are stripped, and repeated
			// '#' collapse. For example, "[1,5]  2.0s" becomes "[1.5]#2.0", giving 1.5 and 2.0.
			String str = val.get(k).replace(" ", "#").replace(",", ".").replaceAll("[a-zA-Z]", "");
			while (str.contains("##")) 
			{
				str = str.replace("##", "#");
			}
			String[] str2 = str.split("#");
			for (int n =0; n<str2.length; n++) 
			{
				if (str2[n].startsWith("[")) 
				{
					// A bracketed token loses its first and last character.
					String substr = str2[n].substring(1 , (str2[n]).length()-1); 
					onepagetime.add(Float.parseFloat(substr));
				}
				else 
				{
					onepagetime.add(Float.parseFloat(str2[n]));
				}
			}
        }
		//Removing duplicates and sorting the time 
		HashSet<Float> hashSet = new HashSet<Float>(onepagetime); 
		onepagetime = new ArrayList<Float>(hashSet);
		Collections.sort(onepagetime);
		return onepagetime;
	}
	
	/**
	 * Gets the one page story.
	 *
	 * @param storyhash the storyhash
	 * @param pgno the pgno
	 * @return the one page story
	 */
	//****************Create Bipartite pages Method *******************
	public static HashMap<String, ArrayList<String>> getOnePageStory(HashMap<Integer, ArrayList<String>> storyhash, int pgno) {
		HashMap<String, ArrayList<String>> all =  new HashMap<String, ArrayList<String>>();
		ArrayList<String> onepagestory =  new ArrayList<String>();
		ArrayList<String> val2 = storyhash.get(pgno);
		String fin=""; String del = "~";//delimiter.
		for (int r=0; r<val2.size(); r++) 
		{
			String str = val2.get(r);
			// Each line gets a trailing "~" token marking its end. "@" is split out as its own
			// token, and "#..." becomes "~..." so an ellipsis stays joined to the previous word.
			str = str + " " + del;
			String str1 = str.replace(" ", "#").replace("@", "@#@").replace("#...", "~...");
			while (str1.contains("##")) 
			{
				str1 = str1.replace("##", "#");
			}
			// An ellipsis at the start of a line is joined to the following word.
			if (str1.startsWith("...")) 
			{
				str1 = str1.replaceFirst("#", "~");
			}
			String[] str2 = str1.split("#");
			for (int i=0; i<str2.length; i++) 
			{
				String tem =  str2[i].trim();
				if (!(tem.equals("")))  //Removing empty spaces from story line
			    {
					//Removing "@ " from the word
					tem = tem.replace("@ ", "");
					onepagestory.add(tem);
				}
			}
		}	
		String s1,s2;
		ArrayList<String> first =  new ArrayList<String>();
		ArrayList<String> second =  new ArrayList<String>();
		int passes=0, wcounter=0, split_at=0;
		boolean carriage = true, split_here=true, fin_used=true;
		// Builds fin from the first two story lines: the first "~" adds "<br>" and the second ends
		// the loop.
		while (wcounter < onepagestory.size()) 
		{
			if (((onepagestory.get(wcounter)).equals(del))) 
			{
				if (!carriage) 
				{
					carriage = true;
					break;
				}
				else 
				{
					fin = fin + ("<br>");
					carriage = false;
				}
			}
			else 
			{
				fin = fin + onepagestory.get(wcounter) + " ";
			}
			wcounter++;
		}
		// Steps past the "~" that ended the loop.
		wcounter++;
		
		// Each pass moves split_at past the next space in fin and records a split there. When no
		// space remains, the next pair of lines is loaded into fin. For example, with fin "Once upon
		// <br>a time ", the first split is "Once " / " upon <br>a time ".
		while (passes < onepagestory.size()) 
		{
			fin_used = true;
			for (int i = split_at; i < fin.length(); i++) 
			{
				split_here=true;
				fin_used = false;
				if (fin.charAt(i) == ' ') 
				{
					split_at = i+1;
					break;
				}
			}
			if (fin_used) 
			{
				split_at=0;
				split_here=false;
				fin = "";
				while (wcounter < onepagestory.size()) 
				{
					if (((onepagestory.get(wcounter)).equals(del))) 
					{
						if (carriage) 
						{
							fin = fin + ("<br>");
							carriage = false;
						}
						else 
						{
							carriage = true;
							break; 
						}
					}
					else 
					{
						fin = fin + onepagestory.get(wcounter) + " ";
					}
					wcounter++;
				}
				wcounter++;
				passes++;
			}
			if (split_here) 
			{
				s1 = fin.substring(0, split_at);
				s2 = fin.substring(split_at,fin.length());
				//delimiters are replaced with spaces
				s1 = s1.replace("~", " ");
				s2 = s2.replace("~", " ");
				s2 = " "+s2;
				
				//Removing delimiters from story after every divison
				s1 = s1.replace("@ ", "");
				s2 = s2.replace("@ ", "");
				s1 = s1.replace(" @", "");
				s2 = s2.replace(" @", "");
				s1 = s1.replace("@", "");
				s2 = s2.replace("@", "");
				first.add(s1);
				second.add(s2);				
				passes++;
			}
		}
		// "fir" and "sec" are parallel lists, and equal indexes belong to the same split.
		all.put("fir",first);
		all.put("sec",second);
		return all;
	}
	
	/**
	 * Gets the one full page story.
	 *
	 * @param storyhash the storyhash
	 * @param pgno the pgno
	 * @return the one full page story
	 */
	//************* Returns the String that combines by one page at a time 
	public static ArrayList<String> getOneFullPageStory(HashMap<Integer, ArrayList<String>> storyhash, int pgno) {
		ArrayList<String> onepagestory =  new ArrayList<String>();
		ArrayList<String> val2 = storyhash.get(pgno);
		// Lines are joined in pairs with "<br>", and an odd last line keeps a trailing "<br>". For
		// example, ["a","b","c"] gives ["a <br>b","c <br>"].
		for (int r=0; r<val2.size(); r++) 
		{
			String str;
			if (r+1 < val2.size()) 
			{
				str = val2.get(r)+ " <br>" + val2.get(r+1);
				r++;
			}
			else 
			{
				str = val2.get(r) + " <br>";
			}
			Log.d("OnePageFullStory", "Print Strings");
			str = str.replace("~", " ").replace("@", "");
			onepagestory.add(str);
		}
		Log.d("OneFullPageStory Return", ""+val2);
		return onepagestory;
	}
	
	/**
	 * Counts the words in each line and returns the sums of each pair of lines
	 *
	 * @param storyhash the storyhash
	 * @param pgno the pgno
	 * @return the one page ticks
	 */
	public static ArrayList<Integer> getOnePageTicks(HashMap<Integer, ArrayList<String>> storyhash, int pgno) {
		ArrayList<Integer> ticks =  new ArrayList<Integer>();
		ArrayList<Integer> ticks2 =  new ArrayList<Integer>();
		ArrayList<String> onepagestory =  new ArrayList<String>();
		ArrayList<String> val2 = storyhash.get(pgno);
		for (int r=0; r<val2.size(); r++) 
		{
			// Uses the same tokens as getOnePageStory, except that "@" only separates words and is
			// not counted.
			String str = val2.get(r).replace(" ", "#").replace("@", "#").replace("#...", "~...");
			while (str.contains("##")) 
			{
				str = str.replace("##", "#");
			}
			if (str.startsWith("...")) 
			{
				str = str.replaceFirst("#", "~");
			}
			String[] str2 = str.split("#");
			ticks.add(str2.length);
		}
		// Sums the counts in the same pairs as getOneFullPageStory. For example, [3,4,2] gives
		// [7,2].
		for (int i=0; i<ticks.size();i++) 
		{
			if (i+1 < ticks.size()) 
			{
				ticks2.add(ticks.get(i)+ticks.get(i+1));
				i++;
			}
			else ticks2.add(ticks.get(i));
			
		}
		
		return ticks2;
	}

	
}
