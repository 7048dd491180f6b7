/*
 * Resolves a remoting destination name to a Spring bean. The constructor reads flex-config.xml
 * into a static table that maps a destination to a bean name. getBean looks a name up there and
 * asks the bean factory for that bean, and isFlexBean does the reverse by comparing each
 * configured bean with a given object. The table is shared by all instances, so once it is loaded,
 * later constructors reuse it.
 */
package com.ralnoro.mfg.solutions;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.beans.factory.BeanFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FlexBeanProvider {
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	private BeanFactory factory;
	private ServletContext context;

	public FlexBeanProvider(BeanFactory factory, ServletContext context) throws Exception {
		this.factory = factory;
        this.context = context;
		this.initBeans();
	}

	/**
	 * Static map from destination-id to the referenced bean name; it stays null until a load
	 * stores its first entry.
	 */
	private static Map<String, String> destBeanList = null;

	/**
	 * An unknown destination gives null and never reaches the factory.
	 */
	public Object getBean(String destination) {
		String beanName = FlexBeanProvider.destBeanList.get(destination);
		if (beanName != null) {
			return this.factory.getBean(beanName);
		} else {
			return null;
		}
	}

	/**
	 * Returns the first destination whose bean is the very same instance as service (identity, not
	 * equals), or null. A bean that fails to load is printed and skipped.
	 */
	public String isFlexBean(Object service) {
		// iterate over all services and find a match.
		for (String key : FlexBeanProvider.destBeanList.keySet()) {
			try {
				Object serv = this.getBean(key);
				if (serv == service) {
					return key;
				} else {
					continue;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	private synchronized void initBeans() throws Exception {
        if (FlexBeanProvider.destBeanList == null) {
            InputStream inputStream = this.context.getResourceAsStream("/WEB-INF/spring-config/flex-config.xml");
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(inputStream, "UTF-8");
            doc.getDocumentElement().normalize();

            NodeList list = doc.getElementsByTagName("flex:remoting-destination");

            if (FlexBeanProvider.destBeanList != null) {
                FlexBeanProvider.destBeanList.clear();
            }
            for (int i = 0; i < list.getLength(); i++) {
                Node item = list.item(i);
                String ref = null;
                String dest = null;
               // A missing destination-id makes getNamedItem return null and throws after ref is
               // already set, so the ref name doubles as the destination. A missing ref throws
               // first, which leaves both values null, and the element is skipped.
               try{
                   ref = item.getAttributes().getNamedItem("ref").getNodeValue();
                   dest = item.getAttributes().getNamedItem("destination-id").getNodeValue();
                }catch (Exception entype) {
                   if (ref !=null) {
                      dest=ref;
                    }
                }
                this.logger.info("Configuring destination : " + dest
                        + " : ref : " + ref);
                if (dest != null && ref != null) {
                    if  (FlexBeanProvider.destBeanList == null) {
                        FlexBeanProvider.destBeanList = new HashMap<String, String>();
                    }
                    FlexBeanProvider.destBeanList.put(dest, ref);

                }
            }
        }
	}

}
