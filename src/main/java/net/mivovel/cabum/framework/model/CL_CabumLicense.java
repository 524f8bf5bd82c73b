/*
 * Serializable license record holding company, product, key and one date, with a method that
 * writes them out as a small XML block. Both date getters return the same field, so the end date
 * and the date always agree.
 */
package net.mivovel.cabum.framework.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CL_CabumLicense
implements Serializable
{

    public CL_CabumLicense()
    {
    }

    public String getCompany()
    {
        return company;
    }

    public String getProduct()
    {
        return product;
    }

    /**
     * Returns the same field as getDate; there is no separate end-date field.
     */
    public Date getEndDate()
    {
        return date;
    }

    public Date getDate()
    {
        return date;
    }

    public void setDate(Date d)
    {
        date = d;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }

    public void setProduct(String prod)
    {
        product = prod;
    }

    /**
     * Builds the block in a fixed order: an opening element whose id is the product, then Company,
     * Product, Date and Key, each on its own line. Values are appended as they are, so an unset
     * string field appears as the text "null". The date must be set before calling, because it is
     * formatted.
     */
    public String toXMLString()
    {
        StringBuilder sb = new StringBuilder(500);
        sb.append("<CABUMKey id=\"");
        sb.append(getProduct());
        sb.append("\">\n");
        sb.append("<Company>");
        sb.append(getCompany());
        sb.append("</Company>\n");
        sb.append("<Product>");
        sb.append(getProduct());
        sb.append("</Product>\n");
        sb.append("<Date>");
        // Day and month are zero-padded to two digits and separated by dots before the four-digit
        // year, matching the format the license dialog uses.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        sb.append(sdf.format(getEndDate()));
        sb.append("</Date>\n");
        sb.append("<Key>");
        sb.append(getKey());
        sb.append("</Key>\n");
        sb.append("</CABUMKey>");
        sb.append("\n");
        return sb.toString();
    }

    private String company;
    private String product;
    private String key;
    private Date date;
}
