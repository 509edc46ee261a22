/*
 * Builds reference data from a SQL query whose JNDI datasource name and select text come from misc
 * properties. getReferenceData stores the context with setContext before getSqlResultMap reads
 * those properties. getSqlResultMap maps the first result column to the second, and mapToXml
 * renders the map. Query failures are logged, and the map passed on stays null.
 */
package com.garderen.wcm.widgets.base.referencedata;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.VCMUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class SQLReferenceDataImpl extends AbstractReferenceDataImpl
{

    /**
     * XPath expressions into the misc properties that give the datasource name and the select
     * statement.
     */
    public static String MISC_XPATH_DATASOURCE ="/properties/sql/datasource/text()";
    public static String MISC_XPATH_SELECT ="/properties/sql/select/text()";
    public static String VCM_SYSTEM_DATASOURCE = "vignette.jdbc.VgnNonTxDataSource";
    public static String SQL_STATEMENT ="select ID,NAME from VGNCCEREFDATA where ACTIVE='Y'";
    
    protected ContextLogger log = LoggingManager.getContextLogger(SQLReferenceDataImpl.class);
    public Object getReferenceData(Map context) throws ApplicationException 
    {
        Map sqlResultMap =null;
        setContext(context);
        try
        {
            sqlResultMap = getSqlResultMap();
        }
        catch (ApplicationException e)
        {
            log.error(e.getMessage(), e);
        }  
        return this.mapToXml(sqlResultMap);
    }

    public Map getSqlResultMap() throws ApplicationException
    {
        // A LinkedHashMap keeps rows in the order the query returns them, unlike the sorted maps
        // of the role and user providers.
        Map map =new LinkedHashMap();
        Context ctx = null;
        Connection conn =null;
        ResultSet resultSet =null;
        Statement stmt =null;
        try
        {
            ctx = new InitialContext();
            String dataSource=this.getMiscProperty(MISC_XPATH_DATASOURCE);
            // A blank property is only logged, and execution continues to the lookup with the same
            // value.
            if (dataSource ==null || dataSource.trim().length()==0)
            {
                log.error("sql datasource property not found, xpath="+MISC_XPATH_DATASOURCE);
            }
            String selectStatement =this.getMiscProperty(MISC_XPATH_SELECT);
            if (selectStatement ==null || selectStatement.trim().length()==0)
            {
                log.error("sql select property not found, xpath="+MISC_XPATH_SELECT);
            }
            // The datasource is found by its JNDI name through the initial context opened above.
            DataSource ds = (DataSource) ctx.lookup(dataSource);
            conn = ds.getConnection();
            stmt = conn.createStatement();
            resultSet=stmt.executeQuery(selectStatement);
            ResultSetMetaData resultSetMetaData=resultSet.getMetaData();
            // The column count decides whether a label column exists. With a one-column query
            // every label falls back to its key.
            int columnCount=resultSetMetaData.getColumnCount();
            while (resultSet.next()) 
            {
                // Columns are read by position, so the select may name them anything. A NULL first
                // column gives a null key.
                Object keyObject=resultSet.getObject(1);
                String key=keyObject==null ? null : keyObject.toString();
                String value=null;
                if (columnCount>1)
                {
                    Object valueObject=resultSet.getObject(2);
                    value=valueObject==null ? null : valueObject.toString();
                }
                
                //JSF has a problem if the label is empty
                //e.g. key=100,value=""
                //even value=" " will be converted to value="100"
                if (value==null || value.trim().length()==0)
                {
                    // For example, the row (100, NULL) is stored as 100 mapped to "100".
                    value=key;
                }
                // A repeated key replaces the earlier label but keeps its first position in the
                // map.
                map.put(key,value);
            }   
        }
        catch (SQLException e)
        {
            // SQL and naming failures become an ApplicationException without a message object, and
            // getReferenceData catches and logs them.
            throw VCMUtils.getApplicationException(null, e);
        }
        catch (NamingException e)
        {
            throw VCMUtils.getApplicationException(null, e);
        }
        finally 
        {
            // Resources close in reverse order of opening: result set, statement, connection, then
            // naming context. Each close has its own try, but a failed close throws, and the
            // closes after it do not run.
            try
            {
                if(resultSet!=null)
                {
                    resultSet.close();
                }
            }
            catch (SQLException e)
            {
                throw VCMUtils.getApplicationException(null, e);
            }
            try
            {
                if(stmt!=null)
                {
                    stmt.close();
                }
            }
            catch (SQLException e)
            {
                throw VCMUtils.getApplicationException(null, e);
            }
            try
            {
                if(conn!=null)
                {
                    conn.close();
                }
            }
            catch (SQLException e)
            {
                throw VCMUtils.getApplicationException(null, e);
            }
            try
            {
                if(ctx!=null)
                {
                    ctx.close();
                }
            }
            catch (NamingException e)
            {
                throw VCMUtils.getApplicationException(null, e);
            }          
        }
        return map;
    }
}
