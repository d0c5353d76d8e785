/*
 * Plain data holder for a channel's metadata and its current and next entries. The constructor
 * starts start_current and start_next at 0, but end_current and end_next stay null until set.
 */
package com.syrerix.model;

public class Channel {
      
   public int id;
   public int type;
   public String title;
   public int age; 
   public String year;
   public String genre;
   public String desc_current;
   public String desc_next;
   public String current;
   public String next;
   public String date;
   public Long start_current;
   public Long end_current;
   public Long start_next;
   public Long end_next;
   public String plot;
   public String cast;
   public String director;
   public long infoTime = 0L; 

   public Channel() {
      start_current = 0L;
      start_next = 0L;
   }
  
}
