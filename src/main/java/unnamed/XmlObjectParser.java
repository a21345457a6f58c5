/*
 * Static converters that turn XmlElement nodes into small value and collection objects. Scalar
 * helpers read one element's text and wrap it, parsing an int or long first where needed. Map
 * helpers collect an element's direct children as node-name to text pairs. List helpers gather
 * named children and build one entry per child, reusing the scalar and map helpers. Every helper
 * returns null for a null element and swallows XmlException by returning null, while
 * NumberFormatException from number parsing is not caught and reaches the caller; the class keeps
 * no state, so calls may come in any order.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public final class XmlObjectParser {
  /**
   * The text is passed on unchecked, so an element whose text is null still yields a ClassNameKey;
   * only a null element or an XmlException gives null.
   */
  public static ClassNameKey parseTextNode(XmlElement xmlelement) {
     ClassNameKey classNameKey= null;
      try {
         if (xmlelement == null)
            classNameKey = null;
         else
            classNameKey = new ClassNameKey(xmlelement.getTextValue());
      } catch(XmlException _e) {
      }
      return classNameKey;
   }

   /**
    * Text 42 gives IntValue(42); text such as 4.2, an empty string or null text makes
    * Integer.parseInt throw NumberFormatException, which escapes because only XmlException is
    * caught.
    */
   public static IntValue parseIntNode(XmlElement xml) {
       IntValue intValue= null;
       try {
           if (xml == null) intValue = null;
           else {
               intValue = new IntValue(Integer.parseInt(xml.getTextValue()));
           }
       } catch(XmlException _e) {
       }
       return intValue;
   }

   /**
    * Wraps the raw text in TagName with no trimming or validation; parseOtherContentList uses it
    * for each mediaid child.
    */
   public static TagName parseMediaId(XmlElement xml) {
       TagName tagName= null;
       try {
           if (xml == null) tagName = null;
           else
            tagName = new TagName(xml.getTextValue());
       } catch(XmlException _e) {
       }
       return tagName;
   }

   /**
    * Same null and XmlException handling as parseTextNode, with the text wrapped as an AuthorKey.
    */
   public static AuthorKey parseUriNode(XmlElement xmlelement) {
       AuthorKey authorKey= null;
       try {
           if (xmlelement == null) authorKey = null;
           else
            authorKey = new AuthorKey(xmlelement.getTextValue());
       } catch(XmlException _e) {
       }
       return authorKey;
   }

   /**
    * Accepts only the signed int range, so text above 2147483647 throws NumberFormatException
    * instead of returning null.
    */
   public static Position parseIntegerId(XmlElement xml) {
       Position position= null;
       try {
           if(xml == null) position = null;
           else
               position = new Position(Integer.parseInt(xml.getTextValue()));
       } catch(XmlException _e) {
       }
       return position;
   }

   /**
    * Locale text is stored exactly as written in the element.
    */
   public static LocaleValue parseLocaleNode(XmlElement xml) {
       LocaleValue localeValue= null;
       try {
           if (xml == null) localeValue = null;
           else
           localeValue = new LocaleValue(xml.getTextValue());
       } catch(XmlException _e) {
       }
       return localeValue;
   }

   /**
    * Although the result is a ByteValue, the text is parsed as a full int and passed to ByteValue
    * as is; an XmlException is printed before null is returned.
    */
   public static ByteValue parseByteNode(XmlElement xml) {
       ByteValue byteValue= null;
       try {
           if (xml == null) byteValue = null;
           else
           byteValue = new ByteValue(Integer.parseInt(xml.getTextValue()));
       } catch(XmlException _e) {
           _e.printStackTrace();
       }
       return byteValue;
   }

   /**
    * Only direct children are read, each giving its node name and text; two children with the same
    * name keep only the later text.
    */
   public static AttributeSetMap parseAttributeSet(XmlElement xmlElement) {
       //将XmlElement中包含的2级子Element解析成Map，存放在AttributeSet中
       AttributeSetMap attrs = null;

       if (xmlElement == null) return attrs;

       try {
           //解析localeNode下面的子节点
           Vector localeNodes = xmlElement.children;
           Map map = new HashMap();
           for( int i=0; i<localeNodes.size(); i++) {
               //将提取的字符串存放到Map中
               map.put(((XmlElement)localeNodes.get(i)).element.getNodeName(), ((XmlElement)localeNodes.get(i)).getTextValue());

           }
           // Built only after every child was read, so an XmlException on any child discards the
           // whole map and returns null.
           attrs = new AttributeSetMap(map);

       } catch(XmlException _e) {
       }

       return attrs;
   }

   /**
    * Same child-to-map conversion as parseAttributeSet, wrapped in ParamSet; an element with no
    * children gives an empty ParamSet rather than null.
    */
   public static ParamSet parseParamSet(XmlElement xmlElement) {
       //将XmlElement中包含的2级子Element解析成Map，存放在ParamSet中
       ParamSet attrs = null;

       if (xmlElement == null) return attrs;

       try {
           //解析localeNode下面的子节点
           Vector localeNodes = xmlElement.children;
           Map map = new HashMap();
           for( int i=0; i<localeNodes.size(); i++) {
               //将提取的字符串存放到Map中
               map.put(((XmlElement)localeNodes.get(i)).element.getNodeName(), ((XmlElement)localeNodes.get(i)).getTextValue());

           }
           attrs = new ParamSet(map);

       } catch(XmlException _e) {
       }

       return attrs;
   }

   /**
    * Keys come from the DOM node name, which includes any prefix, so a child written as a:b is
    * stored under a:b.
    */
   public static ContentAttributes parseContentAttributes(XmlElement xmlElmt) {
       ContentAttributes attrs = null;

       if (xmlElmt == null) return attrs;

       try {
           Vector childNodes = xmlElmt.children;
           HashMap map = new HashMap();
           for( int i=0; i<childNodes.size(); i++) {
               map.put(((XmlElement)childNodes.get(i)).element.getNodeName(), ((XmlElement)childNodes.get(i)).getTextValue());
           }
           attrs = new ContentAttributes(map);
       } catch(XmlException _e) {
       }
       return attrs;
   }

   /**
    * Private helper that supplies the id of each ClassEntry in parseClassList.
    */
   private static IdValue parseIdNode(XmlElement xmlElmt) {
       IdValue uid = null;
       try {
           if (xmlElmt == null)
               uid = null;
           else
               uid = new IdValue(xmlElmt.getTextValue());
       } catch(XmlException _e) {
       }

       return uid;
   }

   /**
    * 将节点的子节点，解析成各个name:value对
    */
   private static MapAttributes parseNameNode(XmlElement xmlElmt) {
       MapAttributes attrs = null;
       // Returns null at once for a null element; otherwise it builds the same last-duplicate-wins
       // map as the public helpers and supplies the name of each class entry.
       if (xmlElmt == null) return null;

       Vector childNodes = xmlElmt.children;
       Map map = new HashMap();
       try {
           for (int i=0; i<childNodes.size(); i++) {
               map.put(((XmlElement)childNodes.get(i)).element.getNodeName(), ((XmlElement)childNodes.get(i)).getTextValue());
           }
           attrs = new MapAttributes(map);
       } catch (XmlException _e) {
       }
       return attrs;
   }

   /**
    * Private; within this class it serves only the page child of other_content entries, and it
    * prints an XmlException before returning null.
    */
   private static OptionalIndex parsePageNode(XmlElement xml) {
       OptionalIndex optionalIndex = null ;
       try {
           if (xml == null) optionalIndex = null;
           else
            optionalIndex = new OptionalIndex(Integer.parseInt(xml.getTextValue()));
       } catch (XmlException e) {
           e.printStackTrace();
       }
       return optionalIndex;
   }

   /**
    * Returns directly on null instead of assigning, with the same outcome as the other helpers.
    */
   public static SizeValue parseCountNode(XmlElement xmlelement) {
        SizeValue sizeValue= null;
      try {
         if (xmlelement == null)
         return null;
         else
            sizeValue = new SizeValue(Integer.parseInt(xmlelement.getTextValue()));
      } catch(XmlException _e) {
      }
      return sizeValue;
   }

   /**
    * Text 3 gives CountValue(3); as with the other int helpers, bad number text throws rather than
    * returning null.
    */
   public static CountValue parseOrderNode(XmlElement xml) {
       CountValue countValue= null;
       try {
           if (xml == null) countValue = null;
           else
            countValue = new CountValue(Integer.parseInt(xml.getTextValue()));
       } catch(XmlException _e) {
       }
       return countValue;
   }

   /**
    * Wraps the label text in LabelKey unchanged.
    */
   public static LabelKey parseLabelNode(XmlElement xmlelement) {
       LabelKey labelKey = null ;

       try {
           if (xmlelement == null) labelKey = null;
           else
           labelKey = new LabelKey(xmlelement.getTextValue());
       } catch (XmlException e) {
       }
       return labelKey;
   }

   /**
    * The hash text is wrapped in NameKey with no decoding or length check.
    */
   public static NameKey parseHashNode(XmlElement xmlElement) {
       NameKey digest = null;
       try {
           if (xmlElement == null) digest = null;
           else
           digest = new NameKey(xmlElement.getTextValue());
       } catch (XmlException e) {
       }
       return digest;
   }

   /**
    * Same int parse as parseIntNode, wrapped as CountedIndex.
    */
   public static CountedIndex parseIndexNode(XmlElement xMLElement) {
       CountedIndex index = null;
       try {
           if (xMLElement == null) index = null;
           else
            index = new CountedIndex(Integer.parseInt(xMLElement.getTextValue()));

       } catch (XmlException _e) {
       }
       return index;
   }

   /**
    * Uses Long.parseLong, so text such as 3000000000, beyond int range, parses here where the int
    * helpers would throw.
    */
   public static LongValue parseLongNode(XmlElement xml) {
       LongValue longValue= null;
       try {

           if (xml == null)
               longValue = null;
           else
               longValue = new LongValue(Long.parseLong(xml.getTextValue()));

       } catch(XmlException _e) {
       }
       return longValue;
   }

   /**
    * Name-to-text map of direct children, wrapped in LanguageMap; later duplicates overwrite
    * earlier ones.
    */
   public static LanguageMap parseLanguageMap(XmlElement xmlElmt) {
       LanguageMap lang = null;
       if (xmlElmt == null) return lang;
       Vector childNodes = xmlElmt.children;
       Map map = new HashMap();

       try {
           int i = 0;
           for (i = 0; i < childNodes.size(); i++) {
               map.put(((XmlElement)childNodes.get(i)).element.getNodeName(), ((XmlElement)childNodes.get(i)).getTextValue());
           }
           lang = new LanguageMap(map);
       } catch (XmlException _e) {
       }
       return lang;
   }

   public static LabeledAttributes parseLanguageNode(XmlElement languageNode) {
       LabeledAttributes lang = null;
       if (languageNode == null) return null;
       //解析languageNode下面的子节点
       Vector localeNodes = languageNode.children;
       // Unlike the other map helpers, a null children list returns null rather than throwing.
       if (localeNodes == null) return null;

       Map map = new HashMap();
       int i = 0;
       try {
           for ( i=0; i<localeNodes.size(); i++) {
               map.put(((XmlElement)localeNodes.get(i)).element.getNodeName(), ((XmlElement)localeNodes.get(i)).getTextValue());
           }
           lang = new LabeledAttributes(map);

       } catch(XmlException _e) {
       }
       return lang;
   }

   public static ContentTypeValue parseContentTypeNode(XmlElement xmlElement) {
       ContentTypeValue type = null;
       try {
           if(xmlElement == null) type = null;
           else
           type = new ContentTypeValue(xmlElement.getTextValue());
       } catch(XmlException _e) {
       }
       return type;
   }

   public static TitleKey parseTitleNode(XmlElement xml) {
       TitleKey titleKey= null;
       try {

           if (xml == null) titleKey = null;
           else
            titleKey = new TitleKey(xml.getTextValue());
       } catch (XmlException _e) {
       }
       return titleKey;
   }

   /**
    * Builds one ClassEntry per class child in document order; a missing id or name child becomes a
    * null field rather than an error.
    */
   public static ClassList parseClassList(XmlElement xMLElement) {
       ClassList classes= null;
       if(xMLElement == null) return null;

       //查找所有的class节点
       Vector classNodes = xMLElement.getChildrenByName("class");
       if (classNodes == null) return null;

       //解析class节点下面的子节点
       Vector mClassList = new Vector();
       ClassEntry uidClass = null;

       for(int i = 0; i < classNodes.size(); i++) {
           XmlElement xMLElement1 = (XmlElement) classNodes.get(i);
           uidClass = null;
           if (xMLElement1 != null) {
               uidClass = new ClassEntry(parseIdNode(xMLElement1.getChildByPath("id")), parseNameNode(xMLElement1.getChildByPath("name")));
           }
           // A null slot is added when the element is null, keeping each list index matched to its
           // class child.
           mClassList.addElement(uidClass);
       }
       classes = new ClassList(mClassList);

       return classes;
   }

   /**
    * Each language child's text becomes a LabeledAttributes built from a string, unlike
    * parseLanguageNode, which builds one from a map.
    */
   public static VectorAttributes parseLanguageList(XmlElement xmlElmt) {
       //将XmlElement中名为“language”的Element的文本解析后存放在Vector中

       VectorAttributes list = null;
       if (xmlElmt == null) return list;

       Vector languageNodes = xmlElmt.getChildrenByName("language");
       if(languageNodes == null) return null;

       int i = 0;
       try {
           Vector result = new Vector();
           for (; i < languageNodes.size(); i++) {
               result.addElement(new LabeledAttributes(((XmlElement) languageNodes.get(i)).getTextValue()));
           }
           // Reached only if every child was read, so one XmlException part way through drops the
           // whole list.
           list = new VectorAttributes(result);

       } catch (XmlException _e) {
       }

       return list;
   }

   public static VectorHolder parseSubtitleList(XmlElement xmlElement) {
       //此函数中解析的是每个subtitle节点下面的一个language节点
       VectorHolder list = null;
       if(xmlElement == null) return null;
       //获得所有subtitle节点
       Vector subLanguageNodes = xmlElement.getChildrenByName("subtitle");
       if(subLanguageNodes == null) return null;

       //依次解析每个languageNode
       Vector result = new Vector();
       // A subtitle without a language child still adds a DocumentHolder wrapping null, so the
       // result size equals the number of subtitle children.
       for( int i = 0; i < subLanguageNodes.size(); i++) {
           XmlElement langNode = ((XmlElement)subLanguageNodes.elementAt(i)).getChildByPath("language");
           LabeledAttributes langMap = parseLanguageNode(langNode);
           result.addElement(new DocumentHolder(langMap));
       }
       list = new VectorHolder(result);
       return list;
   }

    /**
     * Name-to-text map of direct children, wrapped in RuleSet; null element or null children give
     * null.
     */
    public static RuleSet parseRuleSet(XmlElement xMLElement) {
        RuleSet rl_userid = null;
        Vector uids;
        try {
            if(xMLElement == null) return null;

            uids = xMLElement.children;
            if(uids == null) return null;

            Map map = new HashMap();
            int i = 0;
            //将所有子节点依次存放到Map中
            for ( i=0; i<uids.size(); i++) {
                map.put(((XmlElement)uids.get(i)).element.getNodeName(), ((XmlElement)uids.get(i)).getTextValue());
            }
            rl_userid = new RuleSet(map);
        } catch(XmlException _e) {
        }

        return rl_userid;
    }

    public static Vector parseOtherContentList(XmlElement xMLElement) {
        Vector elements = null;
        if(xMLElement == null) return null;

        //注意：需要先定义一个新的Vector变量，来存放多个OtherContent对象
        elements = new Vector();

        Vector children = xMLElement.getChildrenByName("other_content");

        // Each entry combines mediaid, title set, container_index, an optional type triple and
        // page. The ResourcePair is built only when a type child exists; its main_type, sub_type
        // and bit_rate are then parsed separately and may each be null.
        for(int i = 0; i < children.size(); i++) {
            XmlElement xMLElement1 = (XmlElement) children.get(i);
            XmlElement typeNode;
            //存放到elements中
            elements.add(new OtherContent(parseMediaId(xMLElement1
                            .getChildByPath("mediaid")), parseTitleSet(xMLElement1
                            .getChildByPath("title")),
                    parseIntNode(xMLElement1
                            .getChildByPath("container_index")),
                    ((typeNode = xMLElement1.getChildByPath("type"))==null?null:new ResourcePair(parseTextNode(typeNode.getChildByPath("main_type")),parseSubTypeNode(typeNode.getChildByPath("sub_type")),parseBitRateNode(typeNode.getChildByPath("bit_rate")))),
                    parsePageNode(xMLElement1.getChildByPath("page"))));
        }

        return elements;
    }

    /**
     * Builds one name-to-text map per artist child from that child's own children, so two artists
     * give two ArtistEntry objects; any XmlException returns null for the whole list.
     */
    public static ArtistList parseArtistList(XmlElement xmlelement) {
        ArtistList allArtistType = null;

        if (xmlelement == null)return null;

        int i = 0;
        try {
            Vector artistTypeNode = xmlelement.getChildrenByName("artist");
            if(artistTypeNode == null) return null;

            Vector artistList = new Vector();
            for (i=0; i<artistTypeNode.size(); i++) {
                Vector artistTypes = ((XmlElement) artistTypeNode.get(i)).children;
                Map map = new HashMap();
                int j = 0;
                for (j=0; j<artistTypes.size(); j++) {
                    map.put(((XmlElement)artistTypes.get(j)).element.getNodeName(), ((XmlElement)artistTypes.get(j)).getTextValue());
                }
                artistList.addElement(new ArtistEntry(map));
            }
            allArtistType = new ArtistList(artistList);
        } catch (XmlException e) {
        }
        return allArtistType;
    }

    /**
     * Same direct-children map as parseRuleSet, wrapped in ConfigMap.
     */
    public static ConfigMap parseMetadataSet(XmlElement xMLElement) {
        ConfigMap metaset = null;
        Vector uids;

        try {
            if(xMLElement == null) return null;
            uids = xMLElement.children;
            if(uids == null) return null;

            Map map = new HashMap();
            int i = 0;
            for ( i=0; i<uids.size(); i++) {
                map.put(((XmlElement)uids.get(i)).element.getNodeName(), ((XmlElement)uids.get(i)).getTextValue());
            }
            metaset = new ConfigMap(map);
        } catch(XmlException _e) {
        }

        return metaset;
    }

    /**
     * Subject text wrapped in StyleKey unchanged.
     */
    public static StyleKey parseSubjectNode(XmlElement xmlelement) {
        StyleKey styleKey= null;
        try {
            if (xmlelement == null)
                styleKey = null;
            else
                styleKey = new StyleKey(xmlelement.getTextValue());
        } catch(XmlException _e) {
        }

        return styleKey;
    }

    /**
     * Direct-children map wrapped in MetaMap; with duplicate child names, the last text wins.
     */
    public static MetaMap parsePermissionSet(XmlElement xMLElement) {
     MetaMap pType = null;
     Vector uids;

     try {
         if(xMLElement == null) return null;
         uids = xMLElement.children;
         if(uids == null) return null;

         Map map = new HashMap();
         int i = 0;
         for (i=0; i<uids.size(); i++) {
             map.put(((XmlElement)uids.get(i)).element.getNodeName(), ((XmlElement)uids.get(i)).getTextValue());
         }
         pType = new MetaMap(map);
     } catch(XmlException _e) {
     }

     return pType;
    }

    /**
     * Type text wrapped unchanged; unlike the type child of other_content, it is not split into
     * main, sub and bit rate.
     */
    public static TypeValue parseTypeNode(XmlElement xml) {
    TypeValue typeValue= null;
        try {
            if(xml == null) typeValue = null;
            else
                typeValue = new TypeValue(xml.getTextValue());
        } catch(XmlException _e) {
        }
    return typeValue;
    }

    /**
     * Reference text wrapped in ReferenceValue without resolving it.
     */
    public static ReferenceValue parseReferenceNode(XmlElement xml) {
        ReferenceValue refer = null;

        try {
            if (xml == null) refer = null;
            else
                refer = new ReferenceValue(xml.getTextValue());
        } catch (XmlException e) {
        }
        return refer;
    }

    /**
     * Key text wrapped in KeyValue unchanged.
     */
    public static KeyValue parseKeyNode(XmlElement xml) {
        KeyValue id = null;
        try {
            if(xml == null) id = null;
            else
                id = new KeyValue(xml.getTextValue());
        } catch(XmlException _e) {
        }
        return id;
    }

    /**
     * Supplies the title of each other_content entry; an element with no children gives an empty
     * MapHolder.
     */
    public static MapHolder parseTitleSet(XmlElement xMLElement) {
        //将 XmlElement 中包含的多个name:value对提取出来，添加至MapHolder
        MapHolder titleSet = null;
        Vector uids;

        if(xMLElement == null) {
            return null;
        }
        try {
            uids = xMLElement.children;
            Map map = new HashMap();
            //将所有子节点依次存放到Map中
            int i = 0;
            for (; i < uids.size(); i++) {
                map.put(((XmlElement)uids.get(i)).element.getNodeName(), ((XmlElement)uids.get(i)).getTextValue());
            }
            titleSet = new MapHolder(map);
        } catch(XmlException _e) {
        }
        return titleSet;
    }

    /**
     * Int parse wrapped in ContainerIndex; bad number text throws NumberFormatException to the
     * caller.
     */
    public static ContainerIndex parseContainerIndexNode(XmlElement xml) {
        ContainerIndex containerIndex= null;
        try {
            if (xml == null)
                containerIndex = null;
            else
                containerIndex = new ContainerIndex(Integer.parseInt(xml.getTextValue()));
        } catch(XmlException _e) {
        }
        return containerIndex;
    }

    /**
     * Bit rate is kept as text, not parsed as a number, so a value such as 128k passes through
     * without error.
     */
    public static BitRateValue parseBitRateNode(XmlElement xml) {
        BitRateValue bitRateValue=null;
        try {
            if (xml == null)
                bitRateValue = null;
            else
                bitRateValue = new BitRateValue(xml.getTextValue());
        } catch (XmlException _e) {
        }
        return bitRateValue;
    }

    /**
     * Sub-type text wrapped in DescriptionKey; used for the sub_type child of a type element.
     */
    public static DescriptionKey parseSubTypeNode(XmlElement xML) {
        DescriptionKey descriptionKey = null;
        try {
            if(xML == null) descriptionKey = null;
            else
                descriptionKey = new DescriptionKey(xML.getTextValue());
        } catch(XmlException _e) {
        }
        return descriptionKey;
    }
}
