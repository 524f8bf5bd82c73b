/*
 * Serializable holder for one product license: company, product, key and expiry date. The fields
 * are filled through the setters and rendered as an XML fragment by toXMLString.
 */
package net.mivovel.cabum.framework.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Klasse zur Repräsentation von Produktlizenzen in CABUM.
 */
public class CabumLicense implements Serializable {
    
    private String company;
    
    /** 
     * Hält den Lizenzschlüssel als String vor.
     */
    private String key;
    private String product;
    
    /**
     * Enthält das Verfallsdatum der Lizenz.
     */
    private Date date;
    
    public String getCompany() {
        return company;
    }
    
    public String getProduct() {
        return product;
    }
    
    /**
     * getEndDate and getDate return the same date field; toXMLString reads it through getEndDate.
     */
    public Date getEndDate() {
        return date;
    }
    
    public Date getDate() {
        return date;
    }
    
    public void setDate( Date date ) {
        this.date = date;
    }
    
    public String getKey() {
        return key;
    }
    
    public void setKey( String key ) {
        this.key = key;
    }
    
    public void setCompany( String company ) {
        this.company = company;
    }
    
    public void setProduct( String product ) {
        this.product = product;
    }
    
    /**
     * Gibt diese Produktlizenz in der XML-Notation wieder.
     */
    public String toXMLString() {
        // 500 is only the starting capacity; the builder grows if the fields are longer.
        StringBuilder b = new StringBuilder( 500 );
        b.append( "<CABUMKey id=\"" );
        // The product appears twice, once as the id attribute and once in the Product element.
        b.append( getProduct() );
        b.append( "\">\n<Company>" );
        b.append( getCompany() );
        b.append( "</Company>\n<Product>" );
        b.append( getProduct() );
        b.append( "</Product>\n<Date>" );
        // A new formatter is created on each call and writes the date as a two-digit day, a
        // two-digit month and a four-digit year, separated by dots.
        SimpleDateFormat f = new SimpleDateFormat( "dd.MM.yyyy" );
        b.append( f.format( getEndDate() ) );
        b.append( "</Date>\n<Key>" );
        b.append( getKey() );
        b.append( "</Key>\n</CABUMKey>\n" );
        return b.toString();
    }
    
}
