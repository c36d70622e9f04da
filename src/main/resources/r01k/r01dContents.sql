-- Datos de ejemplo del servidor de contenidos (DataSource contentsPool) que leen el stand-in de sus APIs
-- (stubs/contentserverhost) y R01KContentServerObjectsToProcessQueueManager: contenidos con sus documentos (uno por
-- idioma), dataFiles (INITIALPAGE_20=1 el principal) y metaDatos, tipologia, almacenamiento, catalogacion,
-- publicaciones y una pagina de portal con sus paginas de cada idioma. Se ejecuta desde r01dSchema.sql (MERGE: una
-- fila por clave aunque se ejecute al abrir cada conexion).
MERGE INTO R01D01T01 (OID_01,NOMBRE_01,NOMBRE_INTERNO_01,DESCRIPCION_01,AUTOR_01,RESPONSABLE_01,FECHA_CREACION_01,PATHRELATIVO_01) KEY (OID_01) VALUES
	('cont0001','Reciclaje de envases en los barrios','cont0001','Contenedores amarillos','prensa','comunicacion',DATE '2024-05-02','/noticias/cont0001'),
	('cont0002','Plan de movilidad sostenible','cont0002','Transporte publico y bicicleta','prensa','comunicacion',DATE '2024-05-06','/noticias/cont0002'),
	('cont0003','Decreto de ayudas al alquiler de vivienda','cont0003','Ayudas a jovenes','boletin','normativa',DATE '2024-05-09','/decretos/cont0003');
MERGE INTO R01D02T01 (OID_01,OID_CLUSTER_02,OID_FAMILIA_02,OID_TIPO_02) KEY (OID_01) VALUES
	('cont0001','contenidos','informacion','noticia'),
	('cont0002','contenidos','informacion','noticia'),
	('cont0003','normativa','legislacion','decreto');
MERGE INTO R01D03T01 (OID_01,OID_SERVER_03,OID_DATASTORE_03,OID_AREA_ACTUACION_03,OID_WORKAREA_03) KEY (OID_01) VALUES
	('cont0001','r01Server','r01DataStore','comunicacion','noticias'),
	('cont0002','r01Server','r01DataStore','comunicacion','noticias'),
	('cont0003','r01Server','r01DataStore','normativa','decretos');
MERGE INTO R01D05T01 (OID_01,OID_ESTRUCTURA_05,OID_ETIQUETA_05,ROL_05) KEY (OID_01,OID_ESTRUCTURA_05,OID_ETIQUETA_05) VALUES
	('cont0001','temas','medioambiente','principal'),
	('cont0002','temas','transporte','principal');
MERGE INTO R01D12T01 (OID_12,OID_01,IDIOMA_12,NOMBRE_12,NOMBRE_INTERNO_12,DESCRIPCION_12,AUTOR_12,FECHA_CREACION_12,ESTADO_APROBACION_12) KEY (OID_12) VALUES
	('cont0001_es','cont0001','es','Reciclaje de envases en los barrios','cont0001_es','Contenedores amarillos','prensa',DATE '2024-05-02',1),
	('cont0001_eu','cont0001','eu','Ontziak birziklatzeko kanpaina','cont0001_eu','Edukiontzi horiak auzoetan','prensa',DATE '2024-05-02',1),
	('cont0002_es','cont0002','es','Plan de movilidad sostenible','cont0002_es','Transporte publico y bicicleta','prensa',DATE '2024-05-06',1),
	('cont0003_es','cont0003','es','Decreto de ayudas al alquiler de vivienda','cont0003_es','Ayudas a jovenes','boletin',DATE '2024-05-09',1);
MERGE INTO R01D13T01 (OID_12,OID_REPOSITORIO_13,ALIAS_13,ESTADO_13,FECHA_13) KEY (OID_12,OID_REPOSITORIO_13) VALUES
	('cont0001_es','internet','contenidos',1,DATE '2024-05-03'),
	('cont0002_es','internet','contenidos',1,DATE '2024-05-07');
MERGE INTO R01D20T01 (OID_20,OID_12,INITIALPAGE_20,NOMBRE_20,NOMBRE_INTERNO_20,PLANTILLA_20,FICHERO_GENERADO_20) KEY (OID_20) VALUES
	('cont0001_es_df','cont0001_es',1,'Noticia','cont0001_es_df','noticia','cont0001_es_df.html'),
	('cont0001_eu_df','cont0001_eu',1,'Albistea','cont0001_eu_df','noticia','cont0001_eu_df.html'),
	('cont0002_es_df','cont0002_es',1,'Noticia','cont0002_es_df','noticia','cont0002_es_df.html'),
	('cont0003_es_df','cont0003_es',1,'Decreto','cont0003_es_df','decreto','cont0003_es_df.html');
MERGE INTO R01D21T01 (OID_20,OID_METADATO_21,TIPO_21,VALOR_21) KEY (OID_20,OID_METADATO_21) VALUES
	('cont0001_es_df','fuente','String','EFE'),
	('cont0001_eu_df','fuente','String','EFE'),
	('cont0002_es_df','fuente','String','Europa Press'),
	('cont0002_es_df','fechaPublicacion','Date','06/05/2024');
MERGE INTO R01D30T01 (OID_30,OID_PORTAL_30,NOMBRE_30,NOMBRE_INTERNO_30,PATHRELATIVO_30,OID_CLUSTER_30,OID_FAMILIA_30,OID_TIPO_30,OID_SERVER_30,OID_DATASTORE_30,OID_AREA_30,OID_WORKAREA_30) KEY (OID_30) VALUES
	('page0001','portal01','Portada','page0001','/portal01/page0001','contenidos','informacion','noticia','r01Server','r01DataStore','portales','portal01');
MERGE INTO R01D31T01 (OID_31,OID_30,IDIOMA_31,NOMBRE_31) KEY (OID_31) VALUES
	('page0001_es','page0001','es','Portada'),
	('page0001_eu','page0001','eu','Azala');
