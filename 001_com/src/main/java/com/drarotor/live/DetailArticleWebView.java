/*
 * Shows one article as an HTML page in a WebView, taking its values either from a map keyed by
 * module or from a JSON fetch. checkForValue is the entry point: on a map hit it renders at once;
 * on a miss it fetches and parses on a background thread. Back on the UI thread it stores and
 * renders the result only when the format's key field came back non-empty; otherwise it asks the
 * ReaderActivity to show a toast. loadString fills an HTML template for the format and hands the
 * page to the WebView. The map is the caller's own object, so entries stored here stay visible to
 * the caller.
 */
package com.drarotor.live;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.drarotor.live.parser.DetailArticleParser;
import com.drarotor.live.parser.DetailArticleValues;

import java.util.HashMap;

public class DetailArticleWebView extends WebView {

    /**
     * Module id that serves both as the map key and as the JSON file name in the fetch URL.
     */
    private String key = "";
    private String format;
    private Context context;
    /**
     * The caller's map, held by reference, so a fetched article put here is reused by later views
     * given the same map and key.
     */
    private HashMap<String, DetailArticleValues> articleHaspMap;
    private DetailArticleValues detailArticleValuesObj;

    private String mainURL = "http://newsfeeds.example/magazine/";
    private String webViewString = "";

    public DetailArticleWebView(Context context, HashMap<String, DetailArticleValues> value,
            String module, String format, String feedId) {
        super(context);
        this.context = context;
        articleHaspMap = value;        
        key = module;      
        this.format = format;
        
        // The feed id becomes a path segment, so feedId "42" and key "abc" later give mainURL +
        // "42/" + "abc.json".
        mainURL += feedId + "/";
    }

    /**
     * The constructor loads nothing, so this call is needed before any content appears.
     */
    public void checkForValue() {
        if (articleHaspMap.get(key) == null) {
            String url = mainURL + key + ".json"; 
        
            // Starts from an object with all eleven fields empty for the parser to fill; any field
            // the parser leaves untouched stays "", which the post step checks.
            detailArticleValuesObj = new DetailArticleValues("", "", "", "", "", "", "", "", "", "", "");
            getDetailArticle(url);
        } else {
            detailArticleValuesObj = articleHaspMap.get(key);
            loadString(format);
        }
    }

    private void getDetailArticle(String url) {

        // Get all article details
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {

                GetJSONString getJSONString = new GetJSONString();
                String jResponse = getJSONString.makeServiceCall(params[0]);
                DetailArticleParser detailArticleParser = new DetailArticleParser();               
                // The parser writes into the shared field object rather than returning one, so
                // onPostExecute reads the same instance.
                detailArticleParser.parser(jResponse, detailArticleValuesObj);
                
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                
                // Only a non-empty body (news) or video URL (video) counts as success, so a failed
                // fetch is never stored and the next checkForValue tries again. Any other format,
                // such as "photo", always ends in the toast branch.
                if(format.equals("news") && !detailArticleValuesObj.getBody().equals("")) {
                	
                	articleHaspMap.put(key, detailArticleValuesObj);
                	loadString(format);
                	
                } else if (format.equals("video") && !detailArticleValuesObj.getVideo().equals("")) {
                	
                	articleHaspMap.put(key, detailArticleValuesObj);
                	loadString(format);
                	
                } else {
                	((ReaderActivity)context).displayToast();
                }
                
            }

        }.execute(url);
    }

    /**
     * Builds the whole page in webViewString and loads it; reads detailArticleValuesObj, so it
     * runs only after that field is set.
     */
    private void loadString(String format) {
        if (format.equals("news")) {

            webViewString = "<html><head><meta charset=\"utf-8\"><title>News Template</title><link "
                    + "href='http://fonts.googleapis.com/css?family=Roboto+Condensed:300italic,400italic,"
                    + "700italic,400,700,300' rel='stylesheet' type='text/css'><style>body{padding:0;\tmargin:0;"
                    + " margin-top:3%; font-family: 'Roboto Condensed', sans-serif;}article{width:82%; height:auto;"
                    + " min-height:500px; margin:0 auto; margin-top:0px; padding:0 7% 0 7%}h1{ color:rgba(26, 26, 26, 1);"
                    + " font-size: 38px; font-weight: 600; margin: 0px; padding: 0px; text-transform:uppercase}"
                    + ".dte{ color:#717171; font-weight: 100;font-size: 15px; margin: 0px; padding: 0px; margin-bottom: "
                    + "11px; padding-bottom:5px;}figure{ width:100%; height:auto; padding:0; margin:0; margin-bottom:20px;}"
                    + "img{ width:50%; height:auto; float:left; margin:5px 20px 7px 0px;}hr{border:0px solid #d81921; "
                    + "border-bottom-width:1px;}p{color:rgba(26, 26, 26, 1); font-weight:200; font-size:18px; "
                    + "font-family:Constantia, \"Lucida Bright\", \"DejaVu Serif\", Georgia, serif; line-height:21px;}"
                    + ".cat{color:#969696; font-size:16px; margin:0px;}.wrp p:first-child{ text-indent:0}"
                    + "a{text-decoration: none;color: rgba(216, 25, 33, 0.88);}@media only screen and (max-width: 550px)"
                    + "{h1{ font-size:28px;}img{ width:100%; height:auto; float:none; margin-bottom:0}}</style></head>"
                    + "<body><article><h1>";
            // Headline, city/date line, image and body are appended in that order; the body is
            // inserted as markup, not text.
            webViewString += detailArticleValuesObj.getHeadLine() + "</h1>";
            webViewString += "<h6 class=\"dte\">" + detailArticleValuesObj.getCityDate() + "</h6> <hr> <div class=\"wrp\">";
            webViewString += "<img src=\"" + detailArticleValuesObj.getHighres() + "\" alt=\"\" />"
                    + detailArticleValuesObj.getBody() + "</div></article></br></body></html>";         

        } else if (format.equals("photo")) {

        } else if (format.equals("video")) {
            webViewString = "<html> <head> <meta charset=\"utf-8\"> <title>News Template</title> <link "
                    + "href='http://fonts.googleapis.com/css?family=Roboto+Condensed:300italic,400italic,700italic,"
                    + "400,700,300' rel='stylesheet' type='text/css'> <style> body{padding:0; margin:0; "
                    + "margin-top:3%%; font-family: 'Roboto Condensed', sans-serif;} article{width:82%%; height:auto; "
                    + "min-height:500px; margin:0 auto; margin-top:0px; padding:0 7%% 0 7%%} h1{ color:rgba(26, 26, 26, 1);"
                    + " font-size: 38px; font-weight: 600; margin: 0px; padding: 0px; text-transform:uppercase; "
                    + "text-align:center} .dte{ color:#717171; font-weight: 100;font-size: 15px; margin: 0px; "
                    + "padding: 0px; margin-bottom: 11px; padding-bottom:5px; text-align:center} figure{ width:100%%; "
                    + "height:auto; padding:0; margin:0; margin-bottom:20px;} img{ width:100%%; height:auto; "
                    + "margin:5px 0px 0px 0px;} hr{border:0px solid #d81921; border-bottom-width:1px;} "
                    + "p{color:rgba(26, 26, 26, 1); font-weight:200; font-size:18px; font-family:Constantia, \"Lucida" 
                    + " Bright\", \"DejaVu Serif\", Georgia, serif; line-height:21px;} .cat{color:#969696; "
            		+ "font-size:16px; margin:0px;} .wrp{ width:70%%; margin:0 auto} .wrp p:first-child{ text-indent:0} "
            		+ "a{text-decoration: none;color: rgba(216, 25, 33, 0.88); display:block} "
                    + "video{width:100%%; min-height:350px;} @media only screen and (max-width: 550px) { h1{ font-size:28px;}"  
                    + " .wrp{ width:100%%;} video{min-height:250px;} } </style>  <script> function vidpause(){    var v" 
                    + "ideo = document.getElementById(\"video-ele\");    video.pause(); } </script> </head>  "
                    + "<body>  <article><h1>";
            // The video template writes every percent sign doubled; this collapses them so the CSS
            // gets values such as width:100%.
            webViewString = webViewString.replace("%%", "%");
            webViewString += detailArticleValuesObj.getHeadLine() + "</h1>";
            webViewString += "<h6 class=\"dte\">" + detailArticleValuesObj.getCityDate() + "</h6> <hr> <div class=\"wrp\">";
            // The high-res image becomes the poster and the video URL the mp4 source.
            webViewString += "<video id=\"video-ele\" poster=" + detailArticleValuesObj.getHighres() + " controls> <source "
                     + "src=" + detailArticleValuesObj.getVideo() + " type=\"video/mp4\"> <source src=\"(Video)\" "
                    + "type=\"video/ogg\"> <source src=\"(Video)\" type=\"video/webm\"> Your browser does not support "
                    + "the video tag. </video> </div><div class=\"wrap\">" + detailArticleValuesObj.getBody() + "</div> "
                    + "</article> </br></body> </html>";
        }

        // A null base URL means the page has no origin of its own; the "utf-8" argument matches
        // the meta charset in both templates.
        loadDataWithBaseURL(null, webViewString, "text/html", "utf-8", null);
    }

}
