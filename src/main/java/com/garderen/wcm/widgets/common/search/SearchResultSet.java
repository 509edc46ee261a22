/*
 * Turns a list of raw search hits into SearchResultItem rows and renders them as one XML document.
 * Both constructors pass the hits to appendItems. appendItems swaps asset wrappers for the
 * repository objects they point at, fills each row's guid, summary, type, project name and
 * approval status, and calls setMetaData for creation and modification data. Hits that fail to
 * load are logged and left out. An optional servlet request supplies the locale, the preview
 * settings and the lookup path used by getReferencedObjectById; without it the default locale and
 * direct lookups are used. getXML then writes the rows, plus a paging block when a paging map was
 * given.
 */
package com.garderen.wcm.widgets.common.search;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.SearchResult;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Authorization;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentManagementOps;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ManagedObjectSystemMetadata;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.ui.common.sheets.struts.form.CommonFormMsg;
import com.garderen.as.ui.common.util.managedobject.ContentUtils;
import com.garderen.as.ui.serviceprovider.common.AuthorizedAsset;
import com.garderen.as.ui.serviceprovider.search.ManagedObjectSearchResultAsset;
import com.garderen.as.ui.serviceprovider.search.StaticFileSearchResultAsset;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.authz.client.Capability;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.common.msg.WidgetMsg;
import com.garderen.wcm.util.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Container class that holds a list of search results
 */
public class SearchResultSet implements ISearchResult
{

   /** Vector object containing the search results */
   private List searchResults;
   /**
    * Shared logger for lookup and conversion failures; a hit that fails is logged and left out of
    * the result list.
    */
   private static ContextLogger log = LoggingManager.getContextLogger(SearchResultSet.class
         .getName());
   /**
    * Object type written for hits that arrive as bare ContentInstance objects, in place of the
    * instance's own type name.
    */
   private static final String CONTENT_ITEM = "Content Item";
   /**
    * Null when built with the one-argument constructor; then labels use the default locale, no
    * preview settings are read and objects are fetched without the request.
    */
   private HttpServletRequest request;
   /**
    * Paging values read by getXML; when the map is not null, the keys StartIndex, EndIndex,
    * CurrentPage, TotalSize, PageSize and TotalPages must all hold Integer values, or the casts
    * there fail.
    */
   private Map pagingMap;

   /**
    * Constructor - Constructs the SearchResult from the results of a search
    * @param searchResult Results of a search
    */
   public SearchResultSet(List searchResult)
   {
      // The request stays null here, so appendItems falls back to the default locale and to direct
      // lookups by content management id.
      searchResults = new Vector();
      appendItems(searchResult);

   }

   /**
    * Builds the set with a request, used for locale, preview settings and lookups, and with paging
    * values that getXML writes out.
    */
   public SearchResultSet(List searchResult, HttpServletRequest request, Map pagingMap)
   {
      // Request and paging map are stored before appendItems runs, because appendItems reads the
      // request for the locale and the preview settings.
      this.request = request;
      this.pagingMap = pagingMap;
      searchResults = new Vector();
      appendItems(searchResult);

   }

   /**
    * Appends search results to already created searchResults
    */
   public void appendItems(List searchResult)
   {
      // Shared by both static-file branches below; each branch rebuilds them for every hit.
      StringBuffer summary;
      String imageName;

      Locale locale = request == null ? Locale.getDefault() : request.getLocale();

      // Field labels for the multi-line summary of image static files, localized once per call
      // rather than once per hit; they are built even when the list turns out to be null.
      String staticFileTitle = WidgetMsg.getMsgObject("255").localize(locale);
      String staticFileDesc = WidgetMsg.getMsgObject("256").localize(locale);
      String staticFileFilename = WidgetMsg.getMsgObject("257").localize(locale);
      String LblSFNoPermission = WidgetMsg.getMsgObject("258").localize(
            locale);
      // Forces a trailing colon on the title label, so a label "Name" becomes "Name:" before the
      // file name is appended.
      if (!staticFileTitle.endsWith(":"))
      {
         staticFileTitle = staticFileTitle + ":";
      }

      // A null list adds nothing; the set keeps whatever rows it already holds.
      if (searchResult == null)
         return;

      // Maps a content type name to the attribute that holds the placement path of that type's
      // preview file.
      Map previewCTDs = new HashMap();
      if (request != null)
      {
         // The attribute is a comma-separated list of type~attribute pairs; for example
         // "News~thumbPath,Event~image" maps News to thumbPath and Event to image. Every pair must
         // contain a "~".
         String previewCTDStr = (String) request.getAttribute("PreviewCTDs");
         if ((previewCTDStr != null) && !"".equalsIgnoreCase(previewCTDStr))
         {
            String[] arrCTDs = previewCTDStr.split(",");
            for (int i = 0; i < arrCTDs.length; i++)
            {
               String[] arrItem = arrCTDs[i].split("~");
               previewCTDs.put(arrItem[0], arrItem[1]);
            }
         }
      }

      // Each hit is handled inside its own try block, so an ApplicationException or
      // ValidationException drops only that hit and the loop moves on to the next one.
      for (Iterator iterator = searchResult.iterator(); iterator.hasNext();)
      {
         try
         {
            Object object = iterator.next();
            // Asset wrappers are replaced by the repository object they point at; a failed lookup
            // yields null, which matches none of the branches below and so adds no row.
            if (object instanceof ManagedObjectSearchResultAsset)
            {
               String id = ((ManagedObjectSearchResultAsset) object).getId();
               object = this.getReferencedObjectById(id);
            }

            if (object instanceof StaticFileSearchResultAsset)
            {
               String id = null;
               try
               {
                  // A static-file asset whose id cannot be read is logged and skipped.
                  id = ((StaticFileSearchResultAsset) object).getId();
               }
               catch (SPFException excep)
               {
                  log.error("Error during geting static file id", excep);
                  continue;
               }
               object = this.getReferencedObjectById(id);
            }

            // Hit that wraps a repository object; only ContentInstance and StaticFile objects
            // become rows, and any other wrapped type or a null object adds nothing.
            if (object instanceof SearchResult)
            {
               SearchResult o = (SearchResult) object;
               ManagedObject mo = o.getManagedObject();
               if (null != mo)
               {
                  if (mo instanceof ContentInstance)
                  {
                     ContentInstance ci = (ContentInstance) mo;
                     // The type name is both the key into the preview settings and the object type
                     // written for the row.
                     String ciTypeName = ci.getObjectTypeRef().getObjectType().getName();
                     String previewGUID = null;
                     // For content types listed in the preview settings, the named attribute holds
                     // a placement path, and the first static file found at that path supplies the
                     // preview guid.
                     if (previewCTDs.containsKey((ciTypeName)))
                     {
                        String filePath = (String) ci.getAttributeValue((String) previewCTDs
                              .get(ciTypeName));
                        if (filePath != null)
                        {
                           String[] filepaths =
                           {filePath};
                           IPagingList ipl = StaticFile.findByPlacementPath(filepaths,
                                 RequestParameters.getImmutableInstanceTopRelationOnly());
                           if (ipl.size() > 0)
                           {
                              StaticFile sf = (StaticFile) ipl.get(0);
                              previewGUID = sf.getContentManagementId().getId();
                           }
                        }
                     }

                     SearchResultItem item = new SearchResultItem();
                     String guid = ci.getContentManagementId().getId();
                     item.setGuid(guid);
                     if (previewGUID != null)
                     {
                        StringBuffer sbf = new StringBuffer();
                        sbf.append("PreviewCTD").append("~").append(
                              previewGUID).append("~").append(ci.getName());
                        item.setSummary(sbf.toString());

                     }
                     else
                     {
                        item.setSummary(ci.getName());
                     }
                     item.setObjectType(ciTypeName);
                     // The project name is the last segment of the logical path, e.g.
                     // "/Site/Marketing" gives "Marketing".
                     item.setProjectName(getProjectName(ci.getLogicalPath()));
                     // setMetaData makes its own metadata lookup by guid, which is one more
                     // repository call for each row.
                     setMetaData(item, guid);
                     // Stored as the status's string form; getXML later localizes "approved" and
                     // "unapproved".
                     item.setApprovalStatus(ci.getManagedObjectStatus().toString());

                     searchResults.add(item);
                  }

                  if (mo instanceof StaticFile)
                  {
                     StaticFile sf = (StaticFile) mo;
                     SearchResultItem item = new SearchResultItem();
                     String guid = sf.getContentManagementId().getId();
                     item.setGuid(guid);

                     ManagedObjectVCMRef vref = new ManagedObjectVCMRef(sf);
                     ManagedObjectSystemMetadata mosmdata = ContentManagementOps
                           .getManagedObjectSystemMetadata(vref);
                     // The last modification comment serves as the description line of the
                     // summary.
                     String description = mosmdata.getLastModComment();
                     item.setObjectType(sf.getObjectTypeRef().getObjectType().getName());
                     String path = sf.getPlacementPath();
                     boolean isReadAuthorised = false;
                     // Some results carry no placement path. The file is then re-fetched by guid,
                     // and if that copy has none either, the path becomes "/" plus the file name.
                     // The project path is then empty and the image name is the file name.
                     if (null == path || path.equalsIgnoreCase(""))
                     {
                        StaticFile sfTemp = (StaticFile) StaticFile
                              .findByContentManagementId(new ManagedObjectVCMRef(guid));

                        path = sfTemp.getPlacementPath();
                        if (null == path || path.equalsIgnoreCase(""))
                        {
                           path = "/" + sf.getName();
                        }

                     }

                     // Splits at the last slash: "/Assets/Logos/logo.png" gives project path
                     // "/Assets/Logos", project name "Logos" and image name "logo.png".
                     String projectPath = path.substring(0, path.lastIndexOf("/"));

                     imageName = path.substring(path.lastIndexOf("/") + 1, path.length());

                     item.setProjectName(getProjectName(projectPath));

                     try
                     {
                        // An AuthorizationException leaves the flag false, so the summary still
                        // gets the no-permission prefix.
                        isReadAuthorised = this.checkAuthorizedCapabilities(sf);
                     }
                     catch (AuthorizationException e)
                     {
                        e.printStackTrace();
                     }

                     summary = new StringBuffer();
                     // When read access is denied, the summary starts with the NOPERMISSION
                     // marker, the localized label and a newline.
                     if (!isReadAuthorised)
                     {
                        summary.append(NOPERMISSION).append(LblSFNoPermission).append(
                              "\n");
                     }

                     summary.append(staticFileTitle).append(" ").append(sf.getName()).append(
                           "\n");
                     summary.append(staticFileDesc).append(" ").append(description).append(
                           "\n");
                     summary.append(staticFileFilename).append(" ").append(imageName);

                     // The extension test is a case-insensitive substring search, so "a.jpg",
                     // "B.GIF" and "c.png.txt" all get the multi-line summary; any other file gets
                     // only its name.
                     String upperImageName = imageName.toUpperCase();
                     if ((upperImageName.indexOf(".JPG") > -1)
                           || (upperImageName.indexOf(".JPEG") > -1)
                           || (upperImageName.indexOf(".PNG") > -1)
                           || (upperImageName.indexOf(".BMP") > -1)
                           || (upperImageName.indexOf(".GIF") > -1))
                     {
                        item.setSummary(summary.toString());
                     }
                     else
                     {
                        item.setSummary(sf.getName());
                     }
                     setMetaData(item, guid);
                     item.setApprovalStatus(sf.getManagedObjectStatus().toString());
                     searchResults.add(item);

                  }
               }
            }
            else if (object instanceof SearchResultItem)
            {
               // Ready-made rows are added unchanged, with no lookups and no metadata refresh.
               SearchResultItem item = (SearchResultItem) object;
               searchResults.add(item);
            }
            else if (object instanceof ContentInstance)
            {
               // The content instance is re-fetched to get the latest name
               ContentInstance ci = (ContentInstance) object;
               ContentInstance ci1 = null;
               SearchResultItem item = new SearchResultItem();
               String guid = ci.getContentManagementId().getId();
               item.setGuid(guid);
               String name = ci.getName();

               // A failed re-fetch is ignored and the name from the hit is kept;
               // getReferencedObjectById itself logs lookup errors and returns null, which also
               // keeps the old name.
               try
               {
                  ManagedObject mo = this.getReferencedObjectById(guid);
                  ci1 = (ContentInstance) mo;
                  if (ci1 != null)
                  {
                     name = ci1.getName();
                  }
               }
               catch (ApplicationException e)
               {}

               item.setSummary(name);
               // Bare instances get the fixed type label instead of their content type name.
               item.setObjectType(CONTENT_ITEM);
               item.setProjectName(getProjectName(ci.getLogicalPath()));

               setMetaData(item, guid);
               item.setApprovalStatus(ci.getManagedObjectStatus().toString());
               searchResults.add(item);
            }

            // Sets the static file properties under each result
            else if (object instanceof StaticFile)
            {
               // Bare StaticFile hits take the same steps as the wrapped static-file case: guid,
               // description from the last modification comment, project and image name from the
               // path, read check and summary.
               StaticFile sf = (StaticFile) object;
               boolean isReadAuthorised = false;
               SearchResultItem item = new SearchResultItem();
               String guid = sf.getContentManagementId().getId();
               item.setGuid(guid);

               ManagedObjectVCMRef vref = new ManagedObjectVCMRef(sf);
               ManagedObjectSystemMetadata mosmdata = ContentManagementOps
                     .getManagedObjectSystemMetadata(vref);
               String description = mosmdata.getLastModComment();
               item.setObjectType(sf.getObjectTypeRef().getObjectType().getName());
               String path = sf.getPlacementPath();

               // A missing placement path is looked up again on a copy re-fetched by guid.
               if (null == path || path.equalsIgnoreCase(""))
               {
                  StaticFile sfTemp = (StaticFile) StaticFile
                        .findByContentManagementId(new ManagedObjectVCMRef(guid));

                  path = sfTemp.getPlacementPath();
                  if (null == path)
                  {
                     path = sfTemp.getPlacementPath();
                  }

               }

               String projectPath = path.substring(0, path.lastIndexOf("/"));

               imageName = path.substring(path.lastIndexOf("/") + 1, path.length());

               item.setProjectName(getProjectName(projectPath));

               try
               {
                  isReadAuthorised = this.checkAuthorizedCapabilities(sf);
               }
               catch (AuthorizationException e)
               {
                  e.printStackTrace();
               }

               summary = new StringBuffer();
               if (!isReadAuthorised)
               {
                  summary.append(NOPERMISSION).append(LblSFNoPermission).append(
                        "\n");
               }

               summary.append(staticFileTitle).append(" ").append(sf.getName()).append(
                     "\n");
               summary.append(staticFileDesc).append(" ").append(description).append(
                     "\n");
               summary.append(staticFileFilename).append(" ").append(imageName);

               String upperImageName = imageName.toUpperCase();
               if ((upperImageName.indexOf(".JPG") > -1)
                     || (upperImageName.indexOf(".JPEG") > -1)
                     || (upperImageName.indexOf(".PNG") > -1)
                     || (upperImageName.indexOf(".BMP") > -1)
                     || (upperImageName.indexOf(".GIF") > -1))
               {
                  item.setSummary(summary.toString());
               }
               else
               {
                  item.setSummary(sf.getName());
               }
               setMetaData(item, guid);
               item.setApprovalStatus(sf.getManagedObjectStatus().toString());
               searchResults.add(item);
            }
         }
         catch (ApplicationException ex)
         {
            log.error("Exception in SearchResultSet", ex);
            ex.printStackTrace();
         }
         catch (ValidationException e)
         {
            log.error("Exception in SearchResultSet", e);
            e.printStackTrace();
         }
      }
   }

   /**
    * Returns the last segment of the logical path, or an empty string if there is none
    */
   private String getProjectName(String logicalPath)
   {
      String projectName;
      // Example: "/Library/Projects/Alpha" gives "Alpha"; a path ending in "/" gives ""; null or a
      // path without a slash gives "".
      if (logicalPath != null && logicalPath.lastIndexOf("/") > -1)
      {
         projectName = logicalPath.substring(logicalPath.lastIndexOf("/") + 1);
      }
      else
      {
         projectName = "";
      }
      return projectName;
   }

   /**
    * @see ISearchResult#getSize()
    */
   public int getSize()
   {
      return this.searchResults.size();
   }

   /**
    * @see ISearchResult#getItem(int)
    */
   public SearchResultItem getItem(int index)
   {
      // The index must lie between 0 and getSize() - 1; rows keep the order in which appendItems
      // added them.
      return (SearchResultItem) this.searchResults.get(index);
   }

   /**
    * @see ISearchResult#getAllItems()
    */
   public List getAllItems()
   {
      // Returns the internal list itself, so changes a caller makes to it change this set.
      return this.searchResults;
   }

   /**
    * @see ISearchResult#getXML()
    */
   public String getXML()
   {
      // The document is built by plain concatenation in a fixed order: the optional paging block,
      // then one result element per row.
      StringBuffer strXML = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      strXML.append("<results>");

      // The paging block is written only when a paging map was supplied, as the paged search does;
      // sets built without one hold only result elements.
      if (pagingMap != null)
      {
         // Paging information

         int startIndex = ((Integer) pagingMap.get("StartIndex")).intValue();
         int endIndex = ((Integer) pagingMap.get("EndIndex")).intValue();
         int currentPage = ((Integer) pagingMap.get("CurrentPage")).intValue();
         // A current page of 0 is written as 1.
         if (currentPage == 0)
            currentPage = 1;
         int totalSize = ((Integer) pagingMap.get("TotalSize")).intValue();
         int pageSize = ((Integer) pagingMap.get("PageSize")).intValue();
         int totalPages = ((Integer) pagingMap.get("TotalPages")).intValue();

         strXML.append("<paging>");
         strXML.append("<pagesize>");
         strXML.append(pageSize);
         strXML.append("</pagesize>");
         strXML.append("<totalsize>");
         strXML.append(totalSize);
         strXML.append("</totalsize>");
         strXML.append("<currentpage>");
         strXML.append(currentPage);
         strXML.append("</currentpage>");
         strXML.append("<endindex>");
         strXML.append(endIndex);
         strXML.append("</endindex>");
         strXML.append("<startindex>");
         strXML.append(startIndex);
         strXML.append("</startindex>");
         strXML.append("<totalpages>");
         strXML.append(totalPages);
         strXML.append("</totalpages>");
         strXML.append("</paging>");

      }

      Iterator itr = this.searchResults.iterator();
      while (itr.hasNext())
      {
         SearchResultItem item = (SearchResultItem) itr.next();
         strXML.append("<result>");
         strXML.append("<guid>");
         strXML.append(item.getGuid());
         strXML.append("</guid>");
         // The summary is HTML-escaped and then wrapped in CDATA, so its newlines and any
         // PreviewCTD or NOPERMISSION markers reach the reader as text.
         strXML.append("<summary><![CDATA[");
         strXML.append(StringUtility.escapeHTML(item.getSummary()));
         strXML.append("]]></summary>");
         String approvalStatus = item.getApprovalStatus();

         // Only the statuses approved and unapproved, in any case, are replaced by localized
         // labels; any other status is written as stored.
         if ("approved".equalsIgnoreCase(item.getApprovalStatus()))
         {
            approvalStatus = CommonFormMsg.getMsgObject("3")
                  .localize(request == null ? Locale.getDefault() : request.getLocale());
         }

         else if ("unapproved".equalsIgnoreCase(item.getApprovalStatus()))
         {
            approvalStatus = CommonFormMsg.getMsgObject("5")
                  .localize(request == null ? Locale.getDefault() : request.getLocale());
         }
         strXML.append("<approval>");
         strXML.append(approvalStatus);
         strXML.append("</approval>");
         strXML.append("<objectType>");
         strXML.append(StringUtility.escapeHTML(item.getObjectType()));
         strXML.append("</objectType>");
         strXML.append("<projectName><![CDATA[");
         strXML.append(StringUtility.escapeHTML(item.getProjectName()));
         strXML.append("]]></projectName>");
         strXML.append("<created>");
         strXML.append(item.getCreated());
         strXML.append("</created>");
         strXML.append("<creator>");
         strXML.append(item.getCreator());
         strXML.append("</creator>");
         strXML.append("<modified>");
         strXML.append(item.getModified());
         strXML.append("</modified>");
         strXML.append("<modifier>");
         strXML.append(item.getModifier());
         strXML.append("</modifier>");
         strXML.append("</result>");
      }
      strXML.append("</results>");
      return strXML.toString();
   }

   /**
    * Copies the creation and modification metadata of the object with the given id into the item
    */
   public void setMetaData(SearchResultItem item, String guid) throws ValidationException,
         ApplicationException
   {
      // Looks the object up again by guid; any ValidationException or ApplicationException from
      // that lookup reaches the caller, which in appendItems drops the hit.
      ManagedObjectVCMRef objRef = new ManagedObjectVCMRef(guid);
      ManagedObjectSystemMetadata data = ContentManagementOps
            .getManagedObjectSystemMetadata(objRef);
      item.setCreator(data.getCreator());
      item.setCreated(data.getCreationTime());
      item.setModifier(data.getLastModifier());
      item.setModified(data.getLastModTime());

   }

   /**
    * Returns the object specified by the vcmId.
    * @param vcmId String
    * @return ManagedObject wcm BL object, or null if it could not be found
    */
   protected ManagedObject getReferencedObjectById(String vcmId)
   {
      ManagedObject mo = null;
      // A null or empty id returns null without any lookup.
      if (vcmId != null && vcmId.length() >= 1)
      {
         ManagedObjectVCMRef vcmRef = new ManagedObjectVCMRef(vcmId);
         try
         {
            // With a request, the object is loaded through ContentUtils with large objects
            // streamed; without one it is found directly by content management id. Lookup errors
            // are logged and give null.
            if (request != null)
            {
               RequestParameters rp = new RequestParameters();
               rp.setStreamLobs(true);
               mo = ContentUtils.getManagedObject(request, vcmRef, rp);
            }
            else
               mo = ManagedObject.findByContentManagementId(vcmRef);
         }
         catch (ApplicationException exception)
         {
            log.error("Could not find object for " + vcmId, exception);
         }
         catch (ValidationException exception)
         {
            log.error("Could not find object for " + vcmId, exception);
         }
      }
      return mo;
   }

   /**
    * Marker placed at the start of a static-file summary when the current user lacks read access.
    */
   private static final String NOPERMISSION = "NOPERMISSION";

   /**
    * Checks whether the current user may read the static file
    */
   public boolean checkAuthorizedCapabilities(StaticFile staticFile)
         throws ApplicationException,
         AuthorizationException
   {
      List capabilitiesList = new ArrayList();
      String[] readCapabilities =
      {"VCM:READ"};
      Capability[] caps = AuthorizedAsset.getCapabilitiesForStrings(readCapabilities);
      for (int i = 0; i < caps.length; i++)
      {
         // Each capability goes into its own one-element array, so isAuthorized returns one flag
         // per array.
         capabilitiesList.add(new Capability[]
         {caps[i]});
      }
      boolean[] okArray = Authorization.isAuthorized(staticFile, capabilitiesList);
      // With the single VCM:READ capability, the first flag is the whole answer.
      return okArray[0];
   }

}
