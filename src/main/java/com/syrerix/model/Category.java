/*
 * Plain data holder for a category that can nest subcategories in pCategories and hold channels in
 * pChannels.
 */
package com.syrerix.model;

import java.util.ArrayList;

public class Category {
   
   public int id;
   public String title;
   public String genre;
   public String year;
   public int type;
   public ArrayList<Category> pCategories = new ArrayList<Category>();
   public long infoTime = 0L; 
   public ArrayList<Channel> pChannels = new ArrayList<Channel>();
}
