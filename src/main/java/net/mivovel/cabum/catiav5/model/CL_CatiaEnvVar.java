/*
 * Holds one name and one value as mutable strings with plain getters and setters; both stay null
 * until set, and instances can be serialized.
 */
package net.mivovel.cabum.catiav5.model;

import java.io.Serializable;

/**
 * Eine Umgebungsvariable (NAME=VALUE) einer Umgebungsdatei.
 */
public class CL_CatiaEnvVar implements Serializable
{
	private String name;
	private String value;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
