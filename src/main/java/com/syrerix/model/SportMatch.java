/*
 * Carries one sports fixture's league, teams, scores, timing and status as public fields, together
 * with a map of IPTV catalog items matched to it. Every string field starts empty rather than
 * null. The two helper methods read only the matched map and treat a null map like an empty one.
 */
package com.syrerix.model;

import app.series.CatalogItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a match and its matching/related IPTV streams
 */
public class SportMatch {
    public String id = "";
    public String leagueName = "";
    public String leagueSlug = "";
    public String leagueLogo = "";
    
    public String homeTeam = "";
    public String homeLogo = "";
    public String homeScore = "";
    
    public String awayTeam = "";
    public String awayLogo = "";
    public String awayScore = "";
    
    public String matchDateIso = "";
    public String localTime = "";
    public String localDate = "";
    public String statusText = "";
    public String clock = "";
    public String shortDetail = "";
    public boolean isLive = false;
    public boolean isFinished = false;
    public List<String> broadcastChannels = new ArrayList<>();

    // Matched IPTV channels
    public Map<String, CatalogItem> matchedChannelsMap = new HashMap<>();

    /**
     * Returns whichever value the HashMap iterates first, which is not tied to insertion order, or
     * null when no channel is matched.
     */
    public CatalogItem getFirstAvailableChannel() {
        if (matchedChannelsMap == null || matchedChannelsMap.isEmpty()) return null;
        return matchedChannelsMap.values().iterator().next();
    }

    public boolean hasAvailableIptvChannel() {
        return matchedChannelsMap != null && !matchedChannelsMap.isEmpty();
    }
}
