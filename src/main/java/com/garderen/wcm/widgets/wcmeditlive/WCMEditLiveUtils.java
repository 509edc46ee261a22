/*
 * Works out which custom EditLive link and media commands one attribute may use, and rewrites an
 * EditLive configuration text to match. getELJCommands starts from the default command list, reads
 * the attribute's widget settings through its object type, and removes each command whose
 * permission setting is not "true". It also drops the page command when templating is not
 * installed. getELJConfigText loads the configuration by URI and strips the menu items and toolbar
 * buttons of every command missing from that list. It then adds a suffix to each default command
 * name and URL-encodes the text as UTF-8.
 */
package com.garderen.wcm.widgets.wcmeditlive;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.serviceprovider.managedobject.be.BEUtils;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The utility class for the WCM EditLive widget.
 * 
 */
public class WCMEditLiveUtils {
	
	/**
	 * Used only for debug output of the command list and of the final encoded configuration.
	 */
	private static ContextLogger log = LoggingManager
			.getContextLogger(WCMEditLiveUtils.class.getName());
	
	/**
	 * Holds the nine default command names. getELJCommandsList hands out copies rather than this
	 * list, and its order is the order in which getELJConfigText applies the suffix.
	 */
	private static List<String> DEFAULT_ELJ_CUSTOM_COMMANDS = new ArrayList<String>(
			7);
	
	static {
		DEFAULT_ELJ_CUSTOM_COMMANDS.add("editVCMLink");
		DEFAULT_ELJ_CUSTOM_COMMANDS.add("pageVCMLink");
		DEFAULT_ELJ_CUSTOM_COMMANDS.add("channelVCMLink");
		DEFAULT_ELJ_CUSTOM_COMMANDS.add("contentVCMLink");
		DEFAULT_ELJ_CUSTOM_COMMANDS.add("fileVCMLink");
		DEFAULT_ELJ_CUSTOM_COMMANDS.add("bookmarkVCMLink");
		DEFAULT_ELJ_CUSTOM_COMMANDS.add("urlVCMLink");
		DEFAULT_ELJ_CUSTOM_COMMANDS.add("editVCMMedia");
		DEFAULT_ELJ_CUSTOM_COMMANDS.add("selectVCMMedia");
	}
	
	/**
	 * Each menu pattern matches one customMenuItem element, from its opening tag to a "/>" that
	 * follows the quoted command name, with only whitespace between them. The lazy [^<]*? cannot
	 * cross a "<", so a match never spans into the next element.
	 */
	private static final String ELJ_COMMAND_EDIT_LINK_MENU_PATTERN_STRING = "<customMenuItem[^<]*?\"editVCMLink\"[\\s]*/>";
	
	private static final String ELJ_COMMAND_PAGE_LINK_MENU_PATTERN_STRING = "<customMenuItem[^<]*?\"pageVCMLink\"[\\s]*/>";
	
	private static final String ELJ_COMMAND_CHANNEL_LINK_MENU_PATTERN_STRING = "<customMenuItem[^<]*?\"channelVCMLink\"[\\s]*/>";
	
	private static final String ELJ_COMMAND_CONTENT_LINK_MENU_PATTERN_STRING = "<customMenuItem[^<]*?\"contentVCMLink\"[\\s]*/>";
	
	private static final String ELJ_COMMAND_FILE_LINK_MENU_PATTERN_STRING = "<customMenuItem[^<]*?\"fileVCMLink\"[\\s]*/>";
	
	private static final String ELJ_COMMAND_BOOKMARK_LINK_MENU_PATTERN_STRING = "<customMenuItem[^<]*?\"bookmarkVCMLink\"[\\s]*/>";
	
	private static final String ELJ_COMMAND_URL_LINK_MENU_PATTERN_STRING = "<customMenuItem[^<]*?\"urlVCMLink\"[\\s]*/>";
	
	private static final String ELJ_COMMAND_EDIT_MEDIA_MENU_PATTERN_STRING = "<customMenuItem[^<]*?\"editVCMMedia\"[\\s]*/>";
	
	private static final String ELJ_COMMAND_SELECT_MEDIA_MENU_PATTERN_STRING = "<customMenuItem[^<]*?\"selectVCMMedia\"[\\s]*/>";
	
	/**
	 * Compiled once when the class loads, so every call to getELJConfigText reuses the same
	 * Pattern objects.
	 */
	private static final Pattern ELJ_COMMAND_EDIT_LINK_MENU_PATTERN = Pattern
			.compile(ELJ_COMMAND_EDIT_LINK_MENU_PATTERN_STRING, Pattern.MULTILINE
					| Pattern.DOTALL);
	
	private static final Pattern ELJ_COMMAND_PAGE_LINK_MENU_PATTERN = Pattern
			.compile(ELJ_COMMAND_PAGE_LINK_MENU_PATTERN_STRING, Pattern.MULTILINE
					| Pattern.DOTALL);
	
	private static final Pattern ELJ_COMMAND_CHANNEL_LINK_MENU_PATTERN = Pattern
			.compile(ELJ_COMMAND_CHANNEL_LINK_MENU_PATTERN_STRING, Pattern.MULTILINE
					| Pattern.DOTALL);
	
	private static final Pattern ELJ_COMMAND_CONTENT_LINK_MENU_PATTERN = Pattern
			.compile(ELJ_COMMAND_CONTENT_LINK_MENU_PATTERN_STRING, Pattern.MULTILINE
					| Pattern.DOTALL);
	
	private static final Pattern ELJ_COMMAND_FILE_LINK_MENU_PATTERN = Pattern
			.compile(ELJ_COMMAND_FILE_LINK_MENU_PATTERN_STRING, Pattern.MULTILINE
					| Pattern.DOTALL);
	
	private static final Pattern ELJ_COMMAND_BOOKMARK_LINK_MENU_PATTERN = Pattern
			.compile(ELJ_COMMAND_BOOKMARK_LINK_MENU_PATTERN_STRING, Pattern.MULTILINE
					| Pattern.DOTALL);
	
	private static final Pattern ELJ_COMMAND_URL_LINK_MENU_PATTERN = Pattern
			.compile(ELJ_COMMAND_URL_LINK_MENU_PATTERN_STRING, Pattern.MULTILINE
					| Pattern.DOTALL);
	
	private static final Pattern ELJ_COMMAND_EDIT_MEDIA_MENU_PATTERN = Pattern
			.compile(ELJ_COMMAND_EDIT_MEDIA_MENU_PATTERN_STRING, Pattern.MULTILINE
					| Pattern.DOTALL);
	
	private static final Pattern ELJ_COMMAND_SELECT_MEDIA_MENU_PATTERN = Pattern
			.compile(ELJ_COMMAND_SELECT_MEDIA_MENU_PATTERN_STRING, Pattern.MULTILINE
					| Pattern.DOTALL);
	
	/**
	 * Toolbar patterns have the same shape as the menu patterns but match customToolbarButton
	 * elements.
	 */
	private static final String ELJ_COMMAND_EDIT_LINK_TOOLBAR_PATTERN_STRING = "<customToolbarButton[^<]*?\"editVCMLink\"[\\s]*/>";
	
	private static final String ELJ_COMMAND_PAGE_LINK_TOOLBAR_PATTERN_STRING = "<customToolbarButton[^<]*?\"pageVCMLink\"[\\s]*/>";
	
	private static final String ELJ_COMMAND_CHANNEL_LINK_TOOLBAR_PATTERN_STRING = "<customToolbarButton[^<]*?\"channelVCMLink\"[\\s]*/>";
	
	private static final String ELJ_COMMAND_CONTENT_LINK_TOOLBAR_PATTERN_STRING = "<customToolbarButton[^<]*?\"contentVCMLink\"[\\s]*/>";
	
	private static final String ELJ_COMMAND_FILE_LINK_TOOLBAR_PATTERN_STRING = "<customToolbarButton[^<]*?\"fileVCMLink\"[\\s]*/>";
	
	private static final String ELJ_COMMAND_EDIT_MEDIA_TOOLBAR_PATTERN_STRING = "<customToolbarButton[^<]*?\"editVCMMedia\"[\\s]*/>";
	
	private static final String ELJ_COMMAND_SELECT_MEDIA_TOOLBAR_PATTERN_STRING = "<customToolbarButton[^<]*?\"selectVCMMedia\"[\\s]*/>";
	
	private static final Pattern ELJ_COMMAND_EDIT_LINK_TOOLBAR_PATTERN = Pattern
			.compile(ELJ_COMMAND_EDIT_LINK_TOOLBAR_PATTERN_STRING, Pattern.MULTILINE
					| Pattern.DOTALL);
	
	private static final Pattern ELJ_COMMAND_PAGE_LINK_TOOLBAR_PATTERN = Pattern
			.compile(ELJ_COMMAND_PAGE_LINK_TOOLBAR_PATTERN_STRING, Pattern.MULTILINE
					| Pattern.DOTALL);
	
	private static final Pattern ELJ_COMMAND_CHANNEL_LINK_TOOLBAR_PATTERN = Pattern
			.compile(ELJ_COMMAND_CHANNEL_LINK_TOOLBAR_PATTERN_STRING,
					Pattern.MULTILINE | Pattern.DOTALL);
	
	private static final Pattern ELJ_COMMAND_CONTENT_LINK_TOOLBAR_PATTERN = Pattern
			.compile(ELJ_COMMAND_CONTENT_LINK_TOOLBAR_PATTERN_STRING,
					Pattern.MULTILINE | Pattern.DOTALL);
	
	private static final Pattern ELJ_COMMAND_FILE_LINK_TOOLBAR_PATTERN = Pattern
			.compile(ELJ_COMMAND_FILE_LINK_TOOLBAR_PATTERN_STRING, Pattern.MULTILINE
					| Pattern.DOTALL);
	
	private static final Pattern ELJ_COMMAND_EDIT_MEDIA_TOOLBAR_PATTERN = Pattern
			.compile(ELJ_COMMAND_EDIT_MEDIA_TOOLBAR_PATTERN_STRING,
					Pattern.MULTILINE | Pattern.DOTALL);
	
	private static final Pattern ELJ_COMMAND_SELECT_MEDIA_TOOLBAR_PATTERN = Pattern
			.compile(ELJ_COMMAND_SELECT_MEDIA_TOOLBAR_PATTERN_STRING,
					Pattern.MULTILINE | Pattern.DOTALL);
	
	private static final String ELJ_COMMAND_EDIT_LINK_INLINE_PATTERN_STRING = "<shrtMenuItem[^<]*?\"editVCMLink\"[\\s]*/>";
	
	private static final String ELJ_COMMAND_EDIT_MEDIA_INLINE_PATTERN_STRING = "<shrtMenuItem[^<]*?\"editVCMMedia\"[\\s]*/>";
	
	private static final Pattern ELJ_COMMAND_EDIT_LINK_INLINE_PATTERN = Pattern
			.compile(ELJ_COMMAND_EDIT_LINK_INLINE_PATTERN_STRING, Pattern.MULTILINE
					| Pattern.DOTALL);
	
	private static final Pattern ELJ_COMMAND_EDIT_MEDIA_INLINE_PATTERN = Pattern
			.compile(ELJ_COMMAND_EDIT_MEDIA_INLINE_PATTERN_STRING, Pattern.MULTILINE
					| Pattern.DOTALL);
	
	/**
	 * Gets the list of commands for the attribute.
	 * 
	 * @param sourceObjectTypeName
	 *            the source object type name
	 * @param sourceAttrName
	 *            the source attribute name
	 * @return the list of commands for the attribute
	 * @throws ApplicationException
	 * @throws ValidationException
	 */
	public static List<String> getELJCommands(String sourceObjectTypeName,
			String sourceAttrName) throws ApplicationException, ValidationException {
		// Stays empty unless both names are non-empty, the object type is found and it defines the
		// attribute. In that case every flag stays false, the removals below do nothing, and an
		// empty list is returned.
		List<String> ret = new ArrayList<String>();
		boolean insertMediaDisabled = false;
		boolean insertLinkDisabled = false;
		boolean insertItemDisabled = false;
		boolean insertChannelDisabled = false;
		boolean insertContentDisabled = false;
		boolean insertFileDisabled = false;
		boolean isTemplatingInstalled = false;
		
		if (!WidgetUtils.isEmpty(sourceObjectTypeName)
				&& !WidgetUtils.isEmpty(sourceAttrName)) {
			
			// Retrieve the target ObjectType
			ObjectType ot = ObjectType.findByName(sourceObjectTypeName);
			
			if (ot != null) {
				
				// Retrieve ObjectTypeData
				ObjectTypeData otd = ot.getData();
				
				// Retrieve the AttributeDefinitionData
				AttributeDefinitionData add = otd.getAttributeDefinition(sourceAttrName);
				
				if (add != null) {
					// retrieve default command list
					ret.addAll(getELJCommandsList());
					
					// read the widget settings
					WCMEditLiveWidget editLiveWidget = new WCMEditLiveWidget(
							add.getWidgetData());
					
					// Only the exact string "true" enables a feature; null or any other value
					// counts as disabled.
					String allowItems = editLiveWidget
							.getStringProperty("itagpfxlinkpfxallowItems");
					String allowFiles = editLiveWidget
							.getStringProperty("itagpfxlinkpfxallowFiles");
					String allowMedia = editLiveWidget
							.getStringProperty("itagpfxmediapfxallowMedia");
					
					// Example: allowItems "true", allowFiles null and allowMedia "false" keep
					// editVCMLink and the item links but disable the file command and both media
					// commands.
					insertMediaDisabled = (!"true".equals(allowMedia));
					
					// remove link
					insertLinkDisabled = (!"true".equals(allowItems) && !"true"
							.equals(allowFiles));
					
					// remove content
					insertContentDisabled = false;
					// remove channel
					insertChannelDisabled = false;
					// remove page, channel and content
					insertItemDisabled = !"true".equals(allowItems);
					// remove file
					insertFileDisabled = !"true".equals(allowFiles);
					
					// remove content or channel
					if (!insertItemDisabled) {
						// get the object type
						String itemObjectType = editLiveWidget
								.getStringProperty("itagpfxlinkpfxcsimpfxobjectType");
						
						// A missing object type setting becomes an empty string, which restricts
						// neither channel nor content links.
						itemObjectType = (itemObjectType == null ? "" : itemObjectType);
						
						// An exact match with the channel type ID keeps only channel links. A
						// value that does not contain that ID anywhere keeps only content links. A
						// value that contains the ID along with other text keeps both.
						if (itemObjectType.length() > 0) {
							// disable content only
							if ("CHANNEL00000000000000000000000000000TYPE".equals(itemObjectType)) {
								insertContentDisabled = true;
							} else {
								// disable channel only
								if ((itemObjectType.indexOf("CHANNEL00000000000000000000000000000TYPE") == -1)) {
									insertChannelDisabled = true;
								}
							}
						}
					}
				}
			}
		}
		
		// check if templating is installed
		isTemplatingInstalled = BEUtils.isTemplatingInstalled();
		// Runs even when the attribute was not resolved; removing from an empty list has no
		// effect.
		if (!isTemplatingInstalled) {
			ret.remove("pageVCMLink");
		}
		
		// do the replacement
		if (insertLinkDisabled) {
			// List.remove(Object) removes the first occurrence and returns false when the name is
			// absent. This makes the overlapping removals below, such as pageVCMLink here and
			// again under insertItemDisabled, harmless.
			ret.remove("editVCMLink");
		}
		
		// When items are not allowed, all three item link kinds go, whatever the object type
		// setting produced.
		if (insertItemDisabled) {
			ret.remove("pageVCMLink");
			ret.remove("channelVCMLink");
			ret.remove("contentVCMLink");
		}
		
		if (insertChannelDisabled) {
			ret.remove("channelVCMLink");
		}
		
		if (insertContentDisabled) {
			ret.remove("contentVCMLink");
		}
		if (insertFileDisabled) {
			ret.remove("fileVCMLink");
		}
		
		// Both media commands share the one allowMedia setting.
		if (insertMediaDisabled) {
			ret.remove("editVCMMedia");
			ret.remove("selectVCMMedia");
		}
		
		// bookmarkVCMLink and urlVCMLink are never removed here, so they stay whenever the
		// attribute resolves.
		return ret;
	}
	
	/**
	 * Returns the configuration text for the attribute.
	 * 
	 * @param sourceObjectTypeName
	 *            the source object type name
	 * @param sourceAttrName
	 *            the source attribute name
	 * @param configFile
	 *            the URI of the EditLive configuration file
	 * @param suffix
	 *            the suffix appended to each command name
	 * @return the URL-encoded configuration text for the attribute
	 * @throws ApplicationException
	 */
	public static String getELJConfigText(String sourceObjectTypeName,
			String sourceAttrName, String configFile, String suffix)
			throws ApplicationException {
		
		String ret = "";
		
		// The whole configuration is loaded first; every later step rewrites this one string.
		ret = WidgetUtils.readContentByURI(configFile);
		
		// Any ValidationException from getELJCommands, or any runtime failure while matching,
		// leaves this method as an ApplicationException.
		try {
			// get the allowed commands
			List<String> commandList = getELJCommands(sourceObjectTypeName, sourceAttrName);
			
			// strip the menu items and toolbar buttons of commands that are not allowed
			if (!commandList.contains("editVCMLink")) {
				// Each disallowed command loses both its menu item and its toolbar button. If the
				// command list is empty because the attribute did not resolve, all seven command
				// kinds are stripped.
				ret = ELJ_COMMAND_EDIT_LINK_MENU_PATTERN.matcher(ret).replaceAll("");
				ret = ELJ_COMMAND_EDIT_LINK_TOOLBAR_PATTERN.matcher(ret).replaceAll("");
			}
			if (!commandList.contains("pageVCMLink")) {
				ret = ELJ_COMMAND_PAGE_LINK_MENU_PATTERN.matcher(ret).replaceAll("");
				ret = ELJ_COMMAND_PAGE_LINK_TOOLBAR_PATTERN.matcher(ret).replaceAll("");
			}
			if (!commandList.contains("contentVCMLink")) {
				ret = ELJ_COMMAND_CONTENT_LINK_MENU_PATTERN.matcher(ret).replaceAll("");
				ret = ELJ_COMMAND_CONTENT_LINK_TOOLBAR_PATTERN.matcher(ret).replaceAll("");
			}
			if (!commandList.contains("channelVCMLink")) {
				ret = ELJ_COMMAND_CHANNEL_LINK_MENU_PATTERN.matcher(ret).replaceAll("");
				ret = ELJ_COMMAND_CHANNEL_LINK_TOOLBAR_PATTERN.matcher(ret)
						.replaceAll("");
			}
			if (!commandList.contains("fileVCMLink")) {
				ret = ELJ_COMMAND_FILE_LINK_MENU_PATTERN.matcher(ret).replaceAll("");
				ret = ELJ_COMMAND_FILE_LINK_TOOLBAR_PATTERN.matcher(ret).replaceAll("");
			}
			if (!commandList.contains("editVCMMedia")) {
				ret = ELJ_COMMAND_EDIT_MEDIA_MENU_PATTERN.matcher(ret).replaceAll("");
				ret = ELJ_COMMAND_EDIT_MEDIA_TOOLBAR_PATTERN.matcher(ret).replaceAll(
						"");
			}
			if (!commandList.contains("selectVCMMedia")) {
				ret = ELJ_COMMAND_SELECT_MEDIA_MENU_PATTERN.matcher(ret).replaceAll("");
				ret = ELJ_COMMAND_SELECT_MEDIA_TOOLBAR_PATTERN.matcher(ret).replaceAll(
						"");
			}
			
		} catch (Exception e) {
			
			// we wrap all exceptions into ApplicationException
			throw ApplicationException.getOne(WCMEditLiveUtils.class, e);
		}
		
		// and now replace all commands with suffixed ones
		for (String command : getELJCommandsList()) {
			
			// Runs after the stripping, so only surviving entries are renamed. The command names
			// hold only letters, so as regular expressions they match literally. With suffix "3",
			// every "editVCMLink" in the text becomes "editVCMLink_3". No name is part of another,
			// so one replacement never matches text produced by an earlier one.
			ret = ret.replaceAll(command, command + "_" + suffix);
		}
		
		// URLEncoder form-encodes the text, so for example spaces become "+" and "<" becomes
		// "%3C".
		try {
			// the config is encoded as UTF-8 string
			ret = URLEncoder.encode(ret, "UTF-8");
			
		}
		catch (UnsupportedEncodingException e) {
			// should never happen
			throw new IllegalStateException(e.getMessage());
		}
		
		// The guard avoids building the debug message when debug logging is off.
		if (log.isDebugEnabled())
			log.debug(ret);
		
		return ret;
	}
	
	/**
	 * Gets the default list of EditLive custom commands.
	 * 
	 * @return the list of EditLive commands
	 */
	public static List<String> getELJCommandsList() {
		// A new list on every call lets getELJCommands remove entries without changing the shared
		// defaults.
		List<String> ret = new ArrayList<String>();
		ret.addAll(DEFAULT_ELJ_CUSTOM_COMMANDS);
		
		if (log.isDebugEnabled())
			log.debug(ret);
		
		return ret;
	}
}
